/*
 * RepositoryImpl only keeps the Cache and Service passed to it.
 */
package app.di.core.common.services

interface Repository

class RepositoryImpl(val cache: Cache, val service: Service) : Repository

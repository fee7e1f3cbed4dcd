/*
 * Empty Cache contract and CacheImpl; RepositoryImpl takes a Cache.
 */
package app.di.core.common.services

interface Cache

class CacheImpl : Cache

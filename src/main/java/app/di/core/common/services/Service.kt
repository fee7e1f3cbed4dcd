/*
 * Empty Service contract; RepositoryImpl depends on it, ServiceImpl implements it.
 */
package app.di.core.common.services

interface Service

class ServiceImpl : Service

/*
 * Empty PrimaryService contract and PrimaryServiceImpl, without any members.
 */
package app.di.core.common.services.primary

interface PrimaryService

class PrimaryServiceImpl : PrimaryService

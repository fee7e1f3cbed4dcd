/*
 * Empty Mapper contract and MapperImpl, neither declaring any members.
 */
package app.di.core.common.services

interface Mapper

class MapperImpl : Mapper

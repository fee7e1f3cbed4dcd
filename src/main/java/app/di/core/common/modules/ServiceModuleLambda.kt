/*
 * Registers five singleton bindings on the Koin module it is given, each exposing an
 * implementation under its interface type. Because it is a function value, it can be passed
 * wherever a module-building lambda is expected. Each factory runs once, on first request, and
 * later requests reuse that instance.
 */
package app.di.core.common.modules

import app.di.core.common.services.Cache
import app.di.core.common.services.CacheImpl
import app.di.core.common.services.Mapper
import app.di.core.common.services.MapperImpl
import app.di.core.common.services.Repository
import app.di.core.common.services.RepositoryImpl
import app.di.core.common.services.Service
import app.di.core.common.services.ServiceImpl
import app.di.core.common.services.primary.PrimaryService
import app.di.core.common.services.primary.PrimaryServiceImpl
import org.koin.core.module.Module

object ServiceModuleLambda : (Module) -> Unit {
    override operator fun invoke(module: Module) {
        module.single<PrimaryService> {
            PrimaryServiceImpl()
        }

        module.single<Service> {
            ServiceImpl()
        }

        module.single<Cache> {
            CacheImpl()
        }

        module.single<Mapper> {
            MapperImpl()
        }

        // The get() calls resolve Cache and Service when Repository is first created, so
        // Repository shares the singletons bound above.
        module.single<Repository> {
            RepositoryImpl(cache = get(), service = get())
        }
    }
}

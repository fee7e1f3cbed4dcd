/*
 * Declares Koin dependency modules: each of the four view models takes one constructor argument
 * that get() resolves from registered definitions, and AppModules bundles both modules to be
 * loaded together.
 */
package app.di.modules

import com.gm.weather.enjoy.vm.FeedbackViewModel
import com.gm.weather.enjoy.vm.MainViewModel
import com.gm.weather.enjoy.vm.SplashViewModel
import com.gm.weather.enjoy.vm.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import weather.repository.remote.remote.repository.weather.ItemViewProvider

val ViewModelModule = module {
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { WeatherViewModel(get()) }
    viewModel { FeedbackViewModel(get()) }
}

val RepositoryModule = module {
    // single keeps one shared instance for every lookup of this type.
    single { ItemViewProvider() }
}

val AppModules = listOf(ViewModelModule, RepositoryModule)

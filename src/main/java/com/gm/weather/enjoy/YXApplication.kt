/*
 * Prepares process-wide state at start: MMKV store, ToastUtils context, then Koin.
 */
package com.gm.weather.enjoy

import android.app.Application
import app.di.core.common.modules.ServiceModuleLambda
import app.di.modules.AppModules
import com.gm.weather.enjoy.util.ToastUtils
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class YXApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        ToastUtils.context = this
        // Koin throws on a second start in one process, so tests stop it after each case.
        startKoin {
            androidContext(this@YXApplication)
            modules(AppModules + module(moduleDeclaration = ServiceModuleLambda))
        }
    }
}

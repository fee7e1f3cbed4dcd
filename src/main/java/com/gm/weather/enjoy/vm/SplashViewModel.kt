/*
 * ViewModel that only stores the ItemViewProvider passed to it.
 */
package com.gm.weather.enjoy.vm

import androidx.lifecycle.ViewModel
import weather.repository.remote.remote.repository.weather.ItemViewProvider

class SplashViewModel(val repository: ItemViewProvider) : ViewModel()

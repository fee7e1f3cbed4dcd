/*
 * Turns a weather request and a feedback submission into ResultData values. getWeatherInfo and
 * feedback pass the direct request methods to safeApiCall. Each request method builds a client
 * with argument 2, returns Success with the response data on code 200, and returns Error for any
 * other code, holding an IOException with the server message appended.
 */
package weather.repository.remote.remote.repository.weather

import android.util.Log
import com.gm.weather.enjoy.api.YXRetrofitClient
import com.gm.weather.enjoy.bean.FeedbackBean
import com.gm.weather.enjoy.bean.base.ResultData
import com.gm.weather.enjoy.bean.weather.Weather
import com.gm.weather.enjoy.util.ToastUtils
import com.gm.weather.enjoy.util.safeApiCall
import java.io.IOException

class ItemViewProvider {

    suspend fun requestFeedback(bean: FeedbackBean):ResultData<String> {
        val result = YXRetrofitClient(2).getService().getFeedResult(bean)
        if (result.code==200){
            return ResultData.Success(result.data)
        }else{
            return ResultData.Error(IOException("Failed to get feedback"+result.message))
        }
    }

    suspend fun getWeatherInfo(headers:Map<String, Any>,params:Map<String, Any>):ResultData<Weather>{
        return safeApiCall {
        getWeather(headers, params)  }
    }

    suspend fun getWeather(headers:Map<String, Any>,params:Map<String, Any>):ResultData<Weather>{
            val result = YXRetrofitClient(2).getService().postWeatherInfo(headers, params)
        // Logs the response code at error level on every weather call, whether it succeeded or
        // not.
        Log.e("天气数据","获取数据"+result.code)
            if (result.code==200){
                return ResultData.Success(result.data)
            }else{
                // A failed weather call also shows the server message as a long toast before
                // returning Error. Feedback failures show no toast.
                ToastUtils.showLong(result.message)
                return ResultData.Error(IOException("Failed to get weather"+result.message))
            }
    }

    suspend fun feedback(bean: FeedbackBean):ResultData<String>{
        return safeApiCall {
            requestFeedback(bean)
        }
    }
}

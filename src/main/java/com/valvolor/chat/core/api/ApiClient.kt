/*
 * Builds a Retrofit instance for the chat base URL on a caller-supplied OkHttp client, with
 * RxJava2 call adapting and Moshi JSON conversion. Moshi is set up so a JSON null read into a
 * String becomes an empty string and Date fields parse as RFC 3339.
 */
package com.valvolor.chat.core.api

import app.chat.ChatConfig
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClient {

    fun getClient(httpClient: OkHttpClient): Retrofit {
        val baseUrl = ChatConfig.httpUrl

        // Moshi consults adapters in the order added, so the String adapter takes precedence over
        // the reflective Kotlin factory.
        val moshi = Moshi.Builder()
                .add(NullToEmptyStringAdapter)
                .add(KotlinJsonAdapterFactory())
                .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
                .build()

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
    }

    object NullToEmptyStringAdapter {
        @FromJson
        fun fromJson(reader: JsonReader): String {

            // Peeking first lets a null token be consumed by nextNull, so the reader moves past
            // it; for example a null field yields "".
            return if (reader.peek() != JsonReader.Token.NULL) {
                reader.nextString()
            } else {
                reader.nextNull<Any>()
                ""
            }
        }
    }
}

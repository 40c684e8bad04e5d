/*
 * Builds one Retrofit instance with a scalars converter and creates the WebService implementation
 * from it, so service calls exchange plain strings and primitives.
 */
package pridano.zennebex.de.datalibrary.dagger

import pridano.zennebex.de.datalibrary.webservice.WebService

import dagger.Module
import dagger.Provides

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class NetModule @Inject constructor() {

    @Provides
    @Singleton
    fun provideRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl("https://www.news.example/")
                       .addConverterFactory(ScalarsConverterFactory.create()).build()
    }

    @Provides
    @Singleton
    fun provideWebService(retrofit: Retrofit): WebService {
        // Retrofit generates the WebService implementation from the annotated interface methods.
        return retrofit.create(WebService::class.java)
    }
}

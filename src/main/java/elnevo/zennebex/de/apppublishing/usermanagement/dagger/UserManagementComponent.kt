/*
 * Declares the singleton-scoped Dagger graph made from DatabaseModule and NetModule, which
 * DaggerWrapper builds once. Each inject overload fills the injected members of the
 * RegisterLoginViewModel or RegisterDoneViewModel instance passed to it.
 */
package elnevo.zennebex.de.apppublishing.usermanagement.dagger

import android.app.Application

import elnevo.zennebex.de.apppublishing.usermanagement.RegisterDoneViewModel
import elnevo.zennebex.de.apppublishing.usermanagement.RegisterLoginViewModel

import pridano.zennebex.de.datalibrary.dagger.DatabaseModule
import pridano.zennebex.de.datalibrary.dagger.NetModule

import dagger.Component
import dagger.android.AndroidInjector

import javax.inject.Singleton

@Singleton
@Component(modules = [

    DatabaseModule::class,
    NetModule::class

])
interface UserManagementComponent :AndroidInjector<Application>{

    fun inject(viewModel: RegisterLoginViewModel)
    fun inject(viewModel: RegisterDoneViewModel)
}

package com.sylalor.art

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.runtime.BindingsInstaller
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.runtime.JSRuntimeFactory
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate
import com.facebook.soloader.SoLoader
import com.facebook.soloader.nativeloader.NativeLoader
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The setup of every React Native module test (the SDKs' classes lack stack maps: Robolectric rewrites them). */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = MainApplication::class,
    shadows = [ShadowArguments::class, ShadowDefaultReactHost::class],
    instrumentedPackages = ["com.facebook.react.bridge", "com.facebook.react.defaults", "com.tencent.mm.opensdk", "com.umeng", "org.repackage"],
)
/**
 * Module tests inherit the runner and config above by extending this class.
 */
abstract class ReactTest {
    val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * The Answer is returned after js runs; a promise settled later, such as by answerQQ, fills it
     * in then.
     */
    fun call(js: (Promise) -> Unit) = Answer().also { js(it.promise) }
}

/** A [type] whose calls [answer] handles (a null answer for a boolean reads as false). */
fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
        answer(m, a ?: emptyArray()) ?: if (m.returnType == java.lang.Boolean.TYPE) false else null
    })

/** A JS call's promise as JS sees it: the resolved value, or the reject code and message. */
class Answer {
    var value: Any? = null
    var code: String? = null
    var message: String? = null
    // Reading this from a rejected or non-map answer throws.
    val map get() = value as ReadableMap
    val promise: Promise = proxy(Promise::class.java) { m, a ->
        if (m.name == "resolve") value = a[0] else { code = a[0] as? String; message = a.getOrNull(1) as? String }
        // Unit covers the void return of every Promise method.
        Unit
    }
}

/**
 * The React host's part: a bridge context holding the modules of [packages]. start() stands for the JS runtime coming
 * up: the context gets a live instance that serves those modules and records the events sent to JS.
 */
class TestReact(packages: List<ReactPackage> = listOf(MainPackage())) {
    init {
        SoLoader.setInTestMode() // no native libraries here: loading one is a no-op
        // This must run before React classes try to load native libraries.
        NativeLoader.initIfUninitialized(NativeLoaderToSoLoaderDelegate())
    }

    /**
     * The context has no instance until start() sets one.
     */
    val context = BridgeReactContext(RuntimeEnvironment.getApplication())
    /**
     * Modules are created once and shared by every lookup and every test call.
     */
    val modules = packages.flatMap { it.createNativeModules(context) }
    val events = mutableListOf<Pair<String, ReadableMap>>()

    fun start() = apply {
        BridgeReactContext::class.java.getDeclaredField("mCatalystInstance").apply { isAccessible = true }
            .set(context, proxy(CatalystInstance::class.java) { m, a ->
                when (m.name) {
                    "getNativeModule" -> modules.firstOrNull { (a[0] as? Class<*>)?.isInstance(it) ?: (it.name == a[0]) }
                    "getJSModule" -> proxy(a[0] as Class<*>) { _, args -> events += args[0] as String to args[1] as ReadableMap }
                    else -> null
                }
            })
    }

    /**
     * Throws unless exactly one module of type T exists.
     */
    inline fun <reified T : NativeModule> module(): T = modules.filterIsInstance<T>().single()
}

/** React Native's own host needs its native engine: this one's current context is a started [TestReact]. */
@Implements(DefaultReactHost::class)
class ShadowDefaultReactHost {
    companion object {
        @JvmStatic @Implementation
        fun getDefaultReactHost(
            context: Context, packageList: List<ReactPackage>, jsMainModulePath: String, jsBundleAssetPath: String,
            jsBundleFilePath: String?, jsRuntimeFactory: JSRuntimeFactory?, useDevSupport: Boolean,
            cxxReactPackageProviders: List<*>, exceptionHandler: Function1<*, *>, bindingsInstaller: BindingsInstaller?,
        ): ReactHost {
            // Each call builds its own started TestReact from the packages passed in.
            val react = TestReact(packageList).start()
            // Only getCurrentReactContext is answered; the rest return null or false.
            return proxy(ReactHost::class.java) { m, _ -> if (m.name == "getCurrentReactContext") react.context else null }
        }
    }
}

/** Arguments.createMap() builds a native map: React Native's pure-Java map stands in. */
@Implements(Arguments::class)
class ShadowArguments {
    companion object {
        /**
         * JavaOnlyMap is pure Java, so tests can read it back without native code.
         */
        @JvmStatic @Implementation fun createMap(): WritableMap = JavaOnlyMap()
    }
}

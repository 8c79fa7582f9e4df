package com.bradavo.testing

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.bradavo.auth.di.AuthLib
import com.bradavo.auth.proto.UserDetailOuterClass.UserDetail
import com.bradavo.calixapp.IBradavoApplication
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import stubs.server.Store

/**
 * Shared test support for every part. Robolectric has already created the real Application from
 * the manifest (its onCreate ran) when this rule starts. Per test it starts the stand-in server on
 * the port of the configured base_url, with its starting data, and empties the stored user.
 *
 *     @get:Rule val appRule = AppRule()
 *     appRule.loginUser(); appRule.setPasscode(); appRule.server.failOn("GET", "map/...", 500, "down")
 */
class AppRule : ExternalResource() {
    val app: IBradavoApplication get() = RuntimeEnvironment.getApplication() as IBradavoApplication
    lateinit var server: StandInServer
    val store: Store get() = server.store

    override fun before() {
        // androidx keeps the first test's Application in a static factory; later view models would get it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .run { isAccessible = true; set(null, null) }
        // The user record lives in one repository for the whole process (AuthLib): start empty.
        setUser(UserDetail.getDefaultInstance())
        server = StandInServer(URI(app.configuration.getStringConfig("base_url")).port).start()
        // Some screens make their dialog flags anew in their first composition, when the screen is shown;
        // a reply handled before that is lost. A device shows a screen long before any answer
        // comes, so the stand-in holds its replies while a screen is created but not yet shown.
        val screens = ConcurrentHashMap.newKeySet<Activity>()
        (app as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityDestroyed(activity: Activity) { screens -= activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
        })
        server.beforeReply = {
            val end = System.currentTimeMillis() + 3_000
            while (System.currentTimeMillis() < end &&
                screens.any { !it.isFinishing && it.window.peekDecorView()?.isAttachedToWindow != true }) Thread.sleep(5)
        }
    }

    override fun after() {
        server.stop()
    }

    /** Puts [user] in the UserDetail DataStore, as the app's login does. */
    fun setUser(user: UserDetail) = runBlocking {
        AuthLib.getUserRepository().detailStore.updateData { user }
    }

    /** A logged-in user as NewLoginViewModel stores one; [more] sets further fields. */
    fun loginUser(email: String = "user@example.com", more: UserDetail.Builder.() -> Unit = {}) = setUser(
        UserDetail.newBuilder()
            .setId("user-1").setSpid("spid-1").setEmail(email).setToken("Bearer token-1")
            .setAccessToken("access-1").setPassword("Password1!").setLocation("USA")
            .setIsBradavoDevice(true).setLoginStatus(true)
            .apply(more).build()
    )

    /** A passcode set and enabled, as settings' PasscodeViewModel stores it. */
    fun setPasscode(pin: String = "1234") = runBlocking {
        app.persistentData.putBoolPersist("PASS_CODE_ENABLE_STATUS", true)
        app.persistentData.putBoolPersist("LOGIN_PIN_PWD_STATUS", true)
        app.persistentData.putStringPersist("LOGIN_PIN_PWD", pin)
    }

    /**
     * Runs the main looper until [done] holds. Work the app hands to other threads (DataStore,
     * HTTP) comes back through the main looper, so this idles it again until then.
     */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "not reached within $timeoutMs ms" }
            Thread.yield()
        }
    }
}

/*
 * Keeps a single user-detail protobuf record in a file-backed DataStore and exposes it as a Flow.
 * Every write goes through detailStore.updateData, which copies the stored record with toBuilder,
 * changes one field or a fixed set of fields, and builds a new record. A single-field setter
 * therefore leaves all other fields as they were. Reads come from userDetailFlow, which
 * substitutes the default record when reading the file fails with an IOException. The store runs
 * on an IO dispatcher under a SupervisorJob, so one failing child coroutine does not cancel the
 * scope.
 */
package com.bradavo.auth.repo

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import com.bradavo.auth.data.UserDetailSerializer
import com.bradavo.auth.proto.UserDetailOuterClass.UserDetail
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/**
 * The file lives under the app's private filesDir in a datastore subfolder.
 */
private const val USER_DETAILS_FILE = "user_details.pb"

class UserRepository(val application: Application) {

    /**
     * DataStore allows only one active instance per file in a process, so this class should be
     * built once per application. This property must stay declared above userDetailFlow, because
     * property initializers run top to bottom and userDetailFlow reads detailStore.data.
     */
    val detailStore: DataStore<UserDetail> = DataStoreFactory.create(
        serializer = UserDetailSerializer,
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile = { File(application.filesDir, "datastore/$USER_DETAILS_FILE") }
    )

    /**
     * Overwrites each listed field with the value from userDetail, including empty defaults. For
     * example, if the stored id is "a" and userDetail was built without an id, the stored id
     * becomes "". Fields of UserDetail not listed here keep their stored values.
     */
    suspend fun updateUserDetail(userDetail: UserDetail) {
        // updateData runs the transform one update at a time and writes the result to disk before
        // returning. If the transform or the write throws, the stored record is unchanged and the
        // exception reaches the caller.
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setId(userDetail.id)
                .setEmail(userDetail.email)
                .setSpid(userDetail.spid)
                .setToken(userDetail.token)
                .setDeviceId(userDetail.deviceId)
                .setReferrer(userDetail.referrer)
                .setLoginStatus(userDetail.loginStatus)
                .setPassword(userDetail.password)
                .setLocation(userDetail.location)
                .setAppLogo(userDetail.appLogo)
                .setAppName(userDetail.appName)
                .setAppIcon(userDetail.appIcon)
                .setPrimaryColor(userDetail.primaryColor)
                .setAccessToken(userDetail.accessToken)
                .setSerialNumber(userDetail.serialNumber)
                .setOrgId(userDetail.orgId)
                .setIsBradavoDevice(userDetail.isBradavoDevice)
                .setSubscriberId(userDetail.subscriberId)
                .build()
        }
    }

    /**
     * Each single-field setter below follows this pattern. Two setters launched at the same time
     * cannot lose each other's change, because each one builds on the latest stored record.
     */
    suspend fun updateToken(token: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setToken(token)
                .build()
        }
    }

    suspend fun updateId(id: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setId(id)
                .build()
        }
    }

    suspend fun updateEmail(email: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setEmail(email)
                .build()
        }
    }

    suspend fun updateSpid(spid: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setSpid(spid)
                .build()
        }
    }

    suspend fun updateDeviceId(deviceId: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setDeviceId(deviceId)
                .build()
        }
    }

    suspend fun updatePassword(password: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setPassword(password)
                .build()
        }
    }

    /**
     * Sets loginStatus, which FingerprintHandler reads to choose between the home page and the
     * landing page.
     */
    suspend fun updateLoginStatus(boolean: Boolean) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setLoginStatus(boolean)
                .build()
        }
    }

    suspend fun updateReferrer(referrer: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setReferrer(referrer)
                .build()
        }
    }

    suspend fun updateLocation(location: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setLocation(location)
                .build()
        }
    }

    suspend fun updateAppLogo(appLogo: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setAppLogo(appLogo)
                .build()
        }
    }

    suspend fun updateAppName(appName: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setAppName(appName)
                .build()
        }
    }

    suspend fun updateAppIcon(appIcon: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setAppIcon(appIcon)
                .build()
        }
    }

    suspend fun updatePrimaryColor(primaryColor: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setPrimaryColor(primaryColor)
                .build()
        }
    }

    suspend fun updateAccessToken(accessToken: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setAccessToken(accessToken)
                .build()
        }
    }

    suspend fun updateSerialNumber(serialNumber: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setSerialNumber(serialNumber)
                .build()
        }
    }

    suspend fun updateOrgId(orgId: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setOrgId(orgId)
                .build()
        }
    }

    suspend fun updateSubscriberId(subscriberId: String) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setSubscriberId(subscriberId)
                .build()
        }
    }

    suspend fun updateIsBradavoDevice(isBradavoDevice: Boolean) {
        detailStore.updateData { previousUserDetail: UserDetail ->
            previousUserDetail.toBuilder()
                .setIsBradavoDevice(isBradavoDevice)
                .build()
        }
    }

    // Get the user detail as a flow
    val userDetailFlow: Flow<UserDetail> = detailStore.data
        .catch { exception ->
            // dataStore.data throws an IOException when an error is encountered when reading data
            if (exception is IOException) {
                // After this fallback the flow completes, so a collector sees the default record
                // once and gets no later updates. In the default record loginStatus is false and
                // string fields are empty, so a read failure looks like a signed-out user.
                emit(UserDetail.getDefaultInstance())
            } else {
                // Any exception that is not an IOException reaches the collector unchanged.
                throw exception
            }
        }

    /**
     * The property's getter already takes the JVM name getUserDetailFlow. Without the rename, the
     * two would clash, so Java callers use userDetailFlowOf.
     */
    @JvmName("userDetailFlowOf") fun getUserDetailFlow() = userDetailFlow // the getter form other parts call
}

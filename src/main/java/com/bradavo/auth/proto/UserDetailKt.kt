package com.bradavo.auth.proto

/**
 * Holds the builder-backed DSL used to build and copy UserDetail messages.
 */
object UserDetailKt {
	/**
	 * Every property reads and writes straight through the wrapped builder. No field is kept here,
	 * so the builder's state is the only source of truth.
	 */
	@kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
	@com.google.protobuf.kotlin.ProtoDslMarker
	class Dsl private constructor(private val _builder: com.bradavo.auth.proto.UserDetailOuterClass.UserDetail.Builder) {

		/**
		 * The constructor is private so a Dsl is only made by wrapping an existing builder, never
		 * on its own.
		 */
		companion object {
			/**
			 * This is published so the inline userDetail and copy functions can call it from other
			 * modules after inlining.
			 */
			@kotlin.jvm.JvmSynthetic
			@kotlin.PublishedApi
			internal fun _create(builder: com.bradavo.auth.proto.UserDetailOuterClass.UserDetail.Builder): Dsl =
				Dsl(builder)
		}

		/**
		 * This builds from the wrapped builder. Later writes through this Dsl go to the builder,
		 * not to a message already returned.
		 */
		@kotlin.jvm.JvmSynthetic
		@kotlin.PublishedApi
		internal fun _build(): com.bradavo.auth.proto.UserDetailOuterClass.UserDetail = _builder.build()

		/**
		 * <pre>
		 * Token representing the logged in user
		 * </pre>
		 *
		 * <code>string token = 1;</code>
		 */
		var token: kotlin.String
			/**
			 * The JvmName keeps the JVM accessor name fixed for Java callers, whatever Kotlin
			 * would derive for the property.
			 */
			@JvmName("getToken")
			get() = _builder.getToken()
			@JvmName("setToken")
			set(value) {
				// Protobuf string setters reject null, so callers must pass an empty string rather
				// than null.
				_builder.setToken(value)
			}
		/**
		 * <pre>
		 * Token representing the logged in user
		 * </pre>
		 *
		 * <code>string token = 1;</code>
		 */
		fun clearToken() {
			// Clearing resets the field to its proto3 default, an empty string. Reads after this
			// return empty, never null.
			_builder.clearToken()
		}

		/**
		 * <pre>
		 * User login status
		 * </pre>
		 *
		 * <code>bool login_status = 2;</code>
		 */
		var loginStatus: kotlin.Boolean
			/**
			 * An unset bool reads as false, so false cannot be told apart from never set.
			 */
			@JvmName("getLoginStatus")
			get() = _builder.getLoginStatus()
			@JvmName("setLoginStatus")
			set(value) {
				// Setting false stores the default value, which is not written when the message is
				// serialised.
				_builder.setLoginStatus(value)
			}
		/**
		 * <pre>
		 * User login status
		 * </pre>
		 *
		 * <code>bool login_status = 2;</code>
		 */
		fun clearLoginStatus() {
			// This resets to false, which reads the same as never set.
			_builder.clearLoginStatus()
		}

		/**
		 * <pre>
		 * Service provider Id
		 * </pre>
		 *
		 * <code>string spid = 3;</code>
		 */
		var spid: kotlin.String
			@JvmName("getSpid")
			get() = _builder.getSpid()
			@JvmName("setSpid")
			set(value) {
				_builder.setSpid(value)
			}
		/**
		 * <pre>
		 * Service provider Id
		 * </pre>
		 *
		 * <code>string spid = 3;</code>
		 */
		fun clearSpid() {
			_builder.clearSpid()
		}

		/**
		 * <pre>
		 * User Id
		 * </pre>
		 *
		 * <code>string id = 4;</code>
		 */
		var id: kotlin.String
			@JvmName("getId")
			get() = _builder.getId()
			@JvmName("setId")
			set(value) {
				_builder.setId(value)
			}
		/**
		 * <pre>
		 * User Id
		 * </pre>
		 *
		 * <code>string id = 4;</code>
		 */
		fun clearId() {
			_builder.clearId()
		}

		/**
		 * <pre>
		 * Device Id
		 * </pre>
		 *
		 * <code>string device_id = 5;</code>
		 */
		var deviceId: kotlin.String
			@JvmName("getDeviceId")
			get() = _builder.getDeviceId()
			@JvmName("setDeviceId")
			set(value) {
				_builder.setDeviceId(value)
			}
		/**
		 * <pre>
		 * Device Id
		 * </pre>
		 *
		 * <code>string device_id = 5;</code>
		 */
		fun clearDeviceId() {
			_builder.clearDeviceId()
		}

		/**
		 * <pre>
		 * User email
		 * </pre>
		 *
		 * <code>string email = 6;</code>
		 */
		var email: kotlin.String
			@JvmName("getEmail")
			get() = _builder.getEmail()
			@JvmName("setEmail")
			set(value) {
				_builder.setEmail(value)
			}
		/**
		 * <pre>
		 * User email
		 * </pre>
		 *
		 * <code>string email = 6;</code>
		 */
		fun clearEmail() {
			_builder.clearEmail()
		}

		/**
		 * <pre>
		 * User password
		 * </pre>
		 *
		 * <code>string password = 7;</code>
		 */
		var password: kotlin.String
			/**
			 * The password is held as plain text in the builder. It stays there until cleared or
			 * overwritten.
			 */
			@JvmName("getPassword")
			get() = _builder.getPassword()
			@JvmName("setPassword")
			set(value) {
				_builder.setPassword(value)
			}
		/**
		 * <pre>
		 * User password
		 * </pre>
		 *
		 * <code>string password = 7;</code>
		 */
		fun clearPassword() {
			// Clearing only empties this builder. Messages already built from it still hold the
			// old value.
			_builder.clearPassword()
		}

		/**
		 * <pre>
		 * User referrer
		 * </pre>
		 *
		 * <code>string referrer = 8;</code>
		 */
		var referrer: kotlin.String
			@JvmName("getReferrer")
			get() = _builder.getReferrer()
			@JvmName("setReferrer")
			set(value) {
				_builder.setReferrer(value)
			}
		/**
		 * <pre>
		 * User referrer
		 * </pre>
		 *
		 * <code>string referrer = 8;</code>
		 */
		fun clearReferrer() {
			_builder.clearReferrer()
		}

		/**
		 * <pre>
		 * Device Location
		 * </pre>
		 *
		 * <code>string location = 9;</code>
		 */
		var location: kotlin.String
			@JvmName("getLocation")
			get() = _builder.getLocation()
			@JvmName("setLocation")
			set(value) {
				_builder.setLocation(value)
			}
		/**
		 * <pre>
		 * Device Location
		 * </pre>
		 *
		 * <code>string location = 9;</code>
		 */
		fun clearLocation() {
			_builder.clearLocation()
		}

		/**
		 * <pre>
		 * Service provider logo
		 * </pre>
		 *
		 * <code>string app_logo = 10;</code>
		 */
		var appLogo: kotlin.String
			@JvmName("getAppLogo")
			get() = _builder.getAppLogo()
			@JvmName("setAppLogo")
			set(value) {
				_builder.setAppLogo(value)
			}
		/**
		 * <pre>
		 * Service provider logo
		 * </pre>
		 *
		 * <code>string app_logo = 10;</code>
		 */
		fun clearAppLogo() {
			_builder.clearAppLogo()
		}

		/**
		 * <pre>
		 * Service provider name
		 * </pre>
		 *
		 * <code>string app_name = 11;</code>
		 */
		var appName: kotlin.String
			@JvmName("getAppName")
			get() = _builder.getAppName()
			@JvmName("setAppName")
			set(value) {
				_builder.setAppName(value)
			}
		/**
		 * <pre>
		 * Service provider name
		 * </pre>
		 *
		 * <code>string app_name = 11;</code>
		 */
		fun clearAppName() {
			_builder.clearAppName()
		}

		/**
		 * <pre>
		 * Service provider icon
		 * </pre>
		 *
		 * <code>string app_icon = 12;</code>
		 */
		var appIcon: kotlin.String
			@JvmName("getAppIcon")
			get() = _builder.getAppIcon()
			@JvmName("setAppIcon")
			set(value) {
				_builder.setAppIcon(value)
			}
		/**
		 * <pre>
		 * Service provider icon
		 * </pre>
		 *
		 * <code>string app_icon = 12;</code>
		 */
		fun clearAppIcon() {
			_builder.clearAppIcon()
		}

		/**
		 * <pre>
		 * Service provider primary color
		 * </pre>
		 *
		 * <code>string primary_color = 13;</code>
		 */
		var primaryColor: kotlin.String
			@JvmName("getPrimaryColor")
			get() = _builder.getPrimaryColor()
			@JvmName("setPrimaryColor")
			set(value) {
				_builder.setPrimaryColor(value)
			}
		/**
		 * <pre>
		 * Service provider primary color
		 * </pre>
		 *
		 * <code>string primary_color = 13;</code>
		 */
		fun clearPrimaryColor() {
			_builder.clearPrimaryColor()
		}

		/**
		 * <pre>
		 * Access token for API calls
		 * </pre>
		 *
		 * <code>string access_token = 14;</code>
		 */
		var accessToken: kotlin.String
			/**
			 * An empty string here means no access token has been set. Proto3 gives no separate
			 * unset state for strings.
			 */
			@JvmName("getAccessToken")
			get() = _builder.getAccessToken()
			@JvmName("setAccessToken")
			set(value) {
				_builder.setAccessToken(value)
			}
		/**
		 * <pre>
		 * Access token for API calls
		 * </pre>
		 *
		 * <code>string access_token = 14;</code>
		 */
		fun clearAccessToken() {
			// This resets the access token to empty. Messages built earlier are not changed.
			_builder.clearAccessToken()
		}

		/**
		 * <pre>
		 * Serial Number
		 * </pre>
		 *
		 * <code>string serial_number = 15;</code>
		 */
		var serialNumber: kotlin.String
			@JvmName("getSerialNumber")
			get() = _builder.getSerialNumber()
			@JvmName("setSerialNumber")
			set(value) {
				_builder.setSerialNumber(value)
			}
		/**
		 * <pre>
		 * Serial Number
		 * </pre>
		 *
		 * <code>string serial_number = 15;</code>
		 */
		fun clearSerialNumber() {
			_builder.clearSerialNumber()
		}

		/**
		 * <pre>
		 * Organisation Id
		 * </pre>
		 *
		 * <code>string org_id = 16;</code>
		 */
		var orgId: kotlin.String
			@JvmName("getOrgId")
			get() = _builder.getOrgId()
			@JvmName("setOrgId")
			set(value) {
				_builder.setOrgId(value)
			}
		/**
		 * <pre>
		 * Organisation Id
		 * </pre>
		 *
		 * <code>string org_id = 16;</code>
		 */
		fun clearOrgId() {
			_builder.clearOrgId()
		}

		/**
		 * <pre>
		 * Subscriber Id
		 * </pre>
		 *
		 * <code>string subscriber_id = 17;</code>
		 */
		var subscriberId: kotlin.String
			@JvmName("getSubscriberId")
			get() = _builder.getSubscriberId()
			@JvmName("setSubscriberId")
			set(value) {
				_builder.setSubscriberId(value)
			}
		/**
		 * <pre>
		 * Subscriber Id
		 * </pre>
		 *
		 * <code>string subscriber_id = 17;</code>
		 */
		fun clearSubscriberId() {
			_builder.clearSubscriberId()
		}

		/**
		 * <pre>
		 * Whether the connected device is a vendor device
		 * </pre>
		 *
		 * <code>bool is_bradavo_device = 18;</code>
		 */
		var isBradavoDevice: kotlin.Boolean
			/**
			 * Reads as false when never set, the same as an explicit false.
			 */
			@JvmName("getIsBradavoDevice")
			get() = _builder.getIsBradavoDevice()
			@JvmName("setIsBradavoDevice")
			set(value) {
				_builder.setIsBradavoDevice(value)
			}
		/**
		 * <pre>
		 * Whether the connected device is a vendor device
		 * </pre>
		 *
		 * <code>bool is_bradavo_device = 18;</code>
		 */
		fun clearIsBradavoDevice() {
			// This resets to false, the same value as never set.
			_builder.clearIsBradavoDevice()
		}
	}
}

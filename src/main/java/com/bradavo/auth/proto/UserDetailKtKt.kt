/*
 * Builds UserDetail messages by applying a Dsl block to a builder, then building; userDetail
 * starts from a fresh builder, copy from this.toBuilder().
 */
@file:JvmName("UserDetailKtKt")

package com.bradavo.auth.proto

@kotlin.jvm.JvmName("-initializeuserDetail")
inline fun userDetail(block: com.bradavo.auth.proto.UserDetailKt.Dsl.() -> Unit):
	com.bradavo.auth.proto.UserDetailOuterClass.UserDetail =
	com.bradavo.auth.proto.UserDetailKt.Dsl._create(com.bradavo.auth.proto.UserDetailOuterClass.UserDetail.newBuilder())
		.apply { block() }._build()

/**
 * The receiver stays unchanged; only the returned message carries the block's edits.
 */
@kotlin.jvm.JvmSynthetic
inline fun com.bradavo.auth.proto.UserDetailOuterClass.UserDetail.copy(block: com.bradavo.auth.proto.UserDetailKt.Dsl.() -> Unit): com.bradavo.auth.proto.UserDetailOuterClass.UserDetail =
	com.bradavo.auth.proto.UserDetailKt.Dsl._create(this.toBuilder()).apply { block() }._build()

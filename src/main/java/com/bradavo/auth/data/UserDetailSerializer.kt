/*
 * Lets a DataStore store a UserDetail as protobuf bytes, parsing and writing the stream directly
 * with the generated proto methods.
 */
package com.bradavo.auth.data

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.bradavo.auth.proto.UserDetailOuterClass.UserDetail
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

object UserDetailSerializer : Serializer<UserDetail> {
    /**
     * DataStore returns this when nothing has been written yet.
     */
    override val defaultValue: UserDetail = UserDetail.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): UserDetail {
        try {
            return UserDetail.parseFrom(input)
        } catch (ex: InvalidProtocolBufferException) {
            // Wrapping the parse error in CorruptionException lets DataStore's corruption handling
            // deal with an unreadable file.
            throw CorruptionException("cannot read proto", ex)
        }
    }

    override suspend fun writeTo(t: UserDetail, output: OutputStream) = t.writeTo(output)
}

/*
 * Collects facts about the running install into one Parcelable record. getInstance gathers the
 * context's package name, the getSigningHashes results for that name and for a fixed application
 * id, two expected values decoded from constant strings, and a temporary-file URI. The record only
 * holds these values and compares nothing itself. Parcelling writes the seven fields in
 * declaration order, and the private constructor reads them back in that same order.
 */
package com.daltanor.cortex.models

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.util.decodeNestedBase64
import app.util.getSigningHashes
import java.io.File
import java.io.IOException

data class CortexInstallation(
    val expectedPackageName: String,
    val tempFileUri: String,
    val buildConfigAppId: String,
    val contextPackageName: String,
    val contextPackageAppSignature: List<String>,
    val buildConfigAppIdAppSignature: List<String>,
    val expectedAppSignature: String
) : Parcelable {
    companion object {
        /**
         * File.createTempFile can throw IOException, and it propagates to the caller.
         */
        @Throws(IOException::class)
        fun getInstance(ctx: Context): CortexInstallation { // Expected values
            // When decodeNestedBase64 returns null the field becomes "?" instead, so the non-null
            // String type and the parcel's readString()!! both hold.
            val expectedPackageName = "V1RJNWRFeHVTbWhsYlZaNVRHMU9kbU51VW14bFFUMDk".decodeNestedBase64() ?: "?"
            val file = File.createTempFile("temp", ".txt")
            val tempFileUri = Uri.fromFile(file).toString()
            // Only the URI string is kept, because the file is removed right after its URI is
            // taken.
            file.delete()
            val expectedAppSignature =
                "VG1wWk1scFVVbWxaVjBVeFdWUlNhRTVVWnpSYVJGVXhXVmROTWsxVVJUQk9hbWQ1VFZkVmVrNXFTWGRQVkVWM1dtcGpNMDFCUFQwPQ==".decodeNestedBase64()
                    ?: "?"
            // Package
            val contextPackageName = ctx.packageName
            val contextPackageAppSignature = ctx.getSigningHashes(contextPackageName)
            val buildConfigAppId = "com.daltanor.cortex"
            // This lookup uses the fixed id even when it differs from ctx.packageName, so the
            // record holds both lists side by side.
            val buildConfigAppIdAppSignature = ctx.getSigningHashes(buildConfigAppId)
            return CortexInstallation(
                expectedPackageName = expectedPackageName,
                tempFileUri = tempFileUri,
                buildConfigAppId = buildConfigAppId,
                contextPackageName = contextPackageName,
                contextPackageAppSignature = contextPackageAppSignature,
                buildConfigAppIdAppSignature = buildConfigAppIdAppSignature,
                expectedAppSignature = expectedAppSignature
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CortexInstallation> {
            override fun createFromParcel(parcel: Parcel): CortexInstallation = CortexInstallation(parcel)
            override fun newArray(size: Int): Array<CortexInstallation?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads must match writeToParcel's order and types exactly, and a null string or list in the
     * parcel makes !! throw NullPointerException.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(expectedPackageName)
        out.writeString(tempFileUri)
        out.writeString(buildConfigAppId)
        out.writeString(contextPackageName)
        out.writeStringList(contextPackageAppSignature)
        out.writeStringList(buildConfigAppIdAppSignature)
        out.writeString(expectedAppSignature)
    }

    override fun describeContents(): Int = 0
}

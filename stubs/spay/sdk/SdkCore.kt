// Stand-in for the payment SDK's core: one object that SdkProvider keeps in the shared `instance`.
package spay.sdk

class SdkCore {
    companion object {
        @JvmStatic
        var instance: SdkCore? = null
    }
}

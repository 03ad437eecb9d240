/*
 * Hands out one shared SdkCore, creating it on first access inside a synchronized getter.
 */
package spay.app

import spay.sdk.SdkCore

class SdkProvider {

    @get:Synchronized
    val instance: SdkCore
        get () {
            return if (SdkCore.instance == null) {
                SdkCore.instance = SdkCore()
                SdkCore.instance!!
            } else {
                SdkCore.instance!!
            }
        }
}

/*
 * Checks that repeated reads, a second SdkProvider and SdkCore.instance all give the very same
 * object, compared by identity.
 */
package spay.app

import org.junit.Assert.assertSame
import org.junit.Test
import spay.sdk.SdkCore

class SdkProviderTest {
    @Test
    fun providersShareOneCore() {
        val provider = SdkProvider()
        val core = provider.instance
        assertSame(core, provider.instance)
        assertSame(core, SdkProvider().instance)
        assertSame(core, SdkCore.instance)
    }
}

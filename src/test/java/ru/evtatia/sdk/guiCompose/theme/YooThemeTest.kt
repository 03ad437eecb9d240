/*
 * Composes YooTheme content in a Robolectric activity and reads back the composition locals it
 * provides: colours, dimens, typography and ripple configuration. The read helper sets the
 * content, waits for the compose rule to go idle and returns what the composable captured. Other
 * tests hit-test the badge shapes through the legacy shadow path, check the HSV change made by
 * getTintFade, check how fragmentComposeView themes the window bars, and check that a back press
 * closes YmBottomSheetDialog.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.WindowCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyPath
import ru.evtatia.sdk.guiCompose.theme.bottomSheets.YmBottomSheetDialog
import ru.evtatia.sdk.guiCompose.theme.style.ComposeStyle
import ru.evtatia.sdk.guiCompose.theme.style.PaletteParcelable
import ru.evtatia.sdk.guiCompose.theme.utils.fragmentComposeView
import java.awt.geom.Path2D

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class YooThemeTest {
    /**
     * The empty rule does not own an activity, so content is set on this test's own activities and
     * the rule is only used to wait for idle and to find nodes.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * The custom light palette differs from the default only in its primary text colour and its
     * action ripple, so it can be told apart from the defaults.
     */
    private val custom = YooColors.defaultColorsLight.copy(
        type = YooColors.defaultColorsLight.type.copy(primary = Color.Magenta),
        background = YooColors.defaultColorsLight.background.copy(actionRipple = Color.Cyan),
    )

    /**
     * The unchecked cast lets T be a nullable type, since result stays null until the composable
     * has run.
     */
    private fun <T> read(value: @Composable () -> T): T {
        var result: T? = null
        activity.setContent { result = value() }
        rule.waitForIdle()
        @Suppress("UNCHECKED_CAST") return result as T
    }

    /**
     * The palette pairs the custom light colours with the default dark ones, and the three locals
     * are captured from inside the theme's content.
     */
    private fun themed(dark: Boolean, fonts: FontFamily? = null) = read {
        var seen: Triple<YooColors, Dimens, Typography>? = null
        YooTheme(Palette(custom, YooColors.defaultColorsDark), dark, fonts) {
            seen = Triple(YooTheme.colors, YooTheme.dimens, YooTheme.typography)
        }
        seen!!
    }

    @Test
    fun yooThemeGivesPaletteDimensAndTypographyAndDefaultsOutside() {
        val (colors, themedDimens, typo) = themed(dark = false, fonts = FontFamily.Serif)
        assertEquals(custom, colors)
        assertEquals(dimens, themedDimens)
        // Typography colours follow the palette, so the body text takes the custom Magenta
        // primary, and a given font family is applied to the styles.
        assertEquals(Color.Magenta, typo.body.color)
        assertEquals(FontFamily.Serif, typo.title1.fontFamily)
        // In dark mode the dark palette is chosen, and with no font family the typography falls
        // back to defaultFontFamily.
        val (dark, _, darkTypo) = themed(dark = true)
        assertEquals(YooColors.defaultColorsDark, dark)
        assertEquals(YooColors.defaultColorsDark.type.primary, darkTypo.caption1.color)
        assertEquals(defaultFontFamily, darkTypo.body.fontFamily)
        // Outside YooTheme the locals fall back to the light default colours, the base dimens and
        // the light primary text colour.
        val outside = read { Triple(YooTheme.colors, YooTheme.dimens, YooTheme.typography.body.color) }
        assertEquals(Triple(YooColors.defaultColorsLight, dimens, YooColors.defaultColorsLight.type.primary), outside)
    }

    @Test
    fun dimensSwitchOnlyAbove600dp() {
        // A width of exactly 600dp still gives the base dimens, and only 601dp switches to
        // dimens600, so the threshold is strictly greater than 600.
        RuntimeEnvironment.setQualifiers("w600dp")
        assertEquals(dimens, themed(false).second)
        RuntimeEnvironment.setQualifiers("w601dp")
        // A fresh activity is built after the qualifiers change so its configuration carries the
        // new width.
        val wide = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var seen: Dimens? = null
        wide.setContent { YooTheme { seen = YooTheme.dimens } }
        rule.waitForIdle()
        assertEquals(dimens600, seen)
    }

    @Test
    fun rippleThemeFollowsPaletteExceptFixedPresets() {
        // Each RippleType is composed in its own RippleTheme under a dark theme, and the ripple
        // colour it provides is recorded.
        val seen = read {
            val out = mutableMapOf<RippleType, Color>()
            YooTheme(Palette(custom, YooColors.defaultColorsDark), darkTheme = true) {
                RippleType.entries.forEach { type -> RippleTheme(type) { out[type] = LocalRippleConfiguration.current!!.color } }
            }
            out
        }
        val dark = YooColors.defaultColorsDark
        // Default, Inverse and Colored take their colours from the active dark palette.
        assertEquals(dark.background.actionRipple, seen[RippleType.Default])
        assertEquals(dark.background.actionRippleInverse, seen[RippleType.Inverse])
        assertEquals(dark.theme.tintFade, seen[RippleType.Colored])
        // AlwaysWhite and AlwaysBlack keep the light default ripple colours even in dark mode.
        assertEquals(BackgroundColors.defaultColorsLight.actionRipple, seen[RippleType.AlwaysWhite])
        assertEquals(BackgroundColors.defaultColorsLight.actionRippleInverse, seen[RippleType.AlwaysBlack])
    }

    /**
     * The outline is built for a 40 by 40 box at density 1 and must be a Generic path. The private
     * getJavaShape method of the shadow is called by reflection to get a Java2D shape that can be
     * hit-tested.
     */
    private fun Shape.contains(x: Float, y: Float): Boolean {
        val path = (createOutline(Size(40f, 40f), LayoutDirection.Ltr, Density(1f)) as Outline.Generic).path
        val shadow = Shadow.extract<ShadowLegacyPath>(path.asAndroidPath())
        val shape = ShadowLegacyPath::class.java.getDeclaredMethod("getJavaShape").apply { isAccessible = true }
        return (shape.invoke(shadow) as Path2D).contains(x.toDouble(), y.toDouble())
    }

    @Test
    fun badgeShapesCutTheirNotchOutOfTheCircle() {
        assertTrue(CircleBadgeShape.contains(20f, 20f))
        // (30, 30) lies about 14 units from the centre, inside the 20-unit circle, yet is outside
        // the shape, so the notch is cut from the lower right. (45, 45) is beyond the box.
        assertFalse(CircleBadgeShape.contains(30f, 30f))
        assertFalse(CircleBadgeShape.contains(45f, 45f))
        assertTrue(CircleNoticeBadgeShape.contains(20f, 20f))
        // (32, 8) lies about 17 units from the centre, still within the circle, but falls in the
        // upper-right notch, while (8, 20) on the left edge stays inside.
        assertFalse(CircleNoticeBadgeShape.contains(32f, 8f))
        assertTrue(CircleNoticeBadgeShape.contains(8f, 20f))
    }

    @Test
    fun tintFadeHalvesSaturationAndDimsValue() {
        val hsv = FloatArray(3)
        // 0xFF3366FF has RGB 51, 102 and 255, which gives hue 225, saturation 0.8 and value 1.0.
        // The tint must keep the hue, halve the saturation to 0.4 and lower the value to 0.9.
        android.graphics.Color.colorToHSV(getTintFade(Color(0xFF3366FF)).toArgb(), hsv)
        assertEquals(225f, hsv[0], 1f)
        assertEquals(0.4f, hsv[1], 0.01f)
        assertEquals(0.9f, hsv[2], 0.01f)
    }

    @Test
    fun fragmentComposeViewThemesContentAndBars() {
        val palette = Palette(custom, YooColors.defaultColorsDark)
        var primary: Color? = null
        // A true first ComposeStyle argument is expected to select the dark palette, so the
        // content sees the dark primary colour, not the custom light one.
        activity.setContentView(fragmentComposeView(activity, ComposeStyle(true, PaletteParcelable(palette))) {
            primary = YooTheme.typography.body.color
        })
        rule.waitForIdle()
        val bar = YooColors.defaultColorsDark.theme.tintBg.toArgb()
        assertEquals(YooColors.defaultColorsDark.type.primary, primary)
        // The window background and the navigation bar take the dark tintBg colour, and the status
        // bar icons are not set to the light-bar appearance.
        assertEquals(bar, (activity.window.decorView.background as android.graphics.drawable.ColorDrawable).color)
        assertEquals(bar, activity.window.navigationBarColor)
        assertFalse(WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars)
    }

    @Test
    fun bottomSheetOpensAndBackDismissesIt() {
        // The sheet state and scope are created inside composition and captured here so the test
        // can open the sheet from outside.
        lateinit var state: ModalBottomSheetState
        lateinit var scope: CoroutineScope
        activity.setContent {
            state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
            scope = rememberCoroutineScope()
            YooTheme { YmBottomSheetDialog(state, sheetContent = { Text("Sheet body") }) { Text("Screen") } }
        }
        rule.waitForIdle()
        assertFalse(state.isVisible)
        // show suspends, so it is launched on the composition's own scope and the rule waits for
        // the animation to settle.
        scope.launch { state.show() }
        rule.waitForIdle()
        assertTrue(state.isVisible)
        rule.onNodeWithText("Sheet body").assertIsDisplayed()
        // A back press on the activity's dispatcher is expected to hide the open sheet.
        activity.onBackPressedDispatcher.onBackPressed()
        rule.waitForIdle()
        assertFalse(state.isVisible)
    }
}

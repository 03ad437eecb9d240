/*
 * Maps each of six category ordinals to a text label that is rebuilt on every call from a byte
 * array and a list of step sizes. Every branch runs the same loop: it hands the byte at the
 * current position to ByteCollector.add, takes the returned position, then adds the next step. The
 * collected bytes are decoded as UTF-8. No result is cached, so repeated calls redo the work, and
 * an ordinal outside 0 to 5 throws.
 */
package ru.fp.sdk.corext;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;

/**
 * Holds only static code, so it is never instantiated; toLabel is the single entry point.
 */
public abstract class EnumLabels {

    // Each label is rebuilt from scrambled bytes, read at the stride given by the step list.
    public static final String toLabel(Category category) {
        // The boxed step sizes 2, 3 and 4 are built once here and reused by every branch's step
        // list.
        Integer three = 3;
        Integer four = 4;
        // The read position is declared outside the switch but only one branch runs per call, so
        // each label is always read starting at index 0.
        int pos = 0;
        Integer two = 2;
        // Dispatch is by ordinal, not by constant, so reordering or inserting Category constants
        // silently changes which label each constant receives.
        switch (category.ordinal()) {
            case 0:
                {
                    // For this label, the first byte read is at index 0. The next read is at the
                    // position ByteCollector.add returns plus 3, and the one after that is at the
                    // position it returns plus 2.
                    byte[] data = {78, -14, 90, -108, 79, 66, 105};
                    List steps = CollectionsKt.listOf(new Integer[]{three, two});
                    ArrayList<Byte> out = new ArrayList<>();
                    int stepIndex = 0;
                    // Once the step list is used up, the loop only ends if ByteCollector.add
                    // returns a position greater than the one it was given; the bound must equal
                    // the array length, or the read at data[pos] throws
                    // ArrayIndexOutOfBoundsException.
                    while (pos < 7) {
                        pos = ByteCollector.add(data[pos], out, pos, 1);
                        // The index check lets the loop keep reading after the last step, moving
                        // only by whatever ByteCollector.add returns.
                        if (stepIndex < steps.size()) {
                            pos += ((Number) steps.get(stepIndex)).intValue();
                            stepIndex++;
                        }
                    }
                    // Decoding with a fixed UTF-8 charset keeps the result independent of the
                    // platform default; malformed sequences become replacement characters rather
                    // than failing.
                    return new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
                }
            case 1:
                {
                    byte[] data = {69, 36, 61, 82, -113, -29, 82, 104, 98, -11, 79, 62, 114, -15, 10, 82, 65, -57, 15,
                            115};
                    // Five steps over twenty bytes: after the steps run out, the remaining reads
                    // depend only on ByteCollector.add.
                    List steps = CollectionsKt.listOf(new Integer[]{two, two, three, four, four});
                    ArrayList<Byte> out = new ArrayList<>();
                    int stepIndex = 0;
                    while (pos < 20) {
                        pos = ByteCollector.add(data[pos], out, pos, 1);
                        if (stepIndex < steps.size()) {
                            pos += ((Number) steps.get(stepIndex)).intValue();
                            stepIndex++;
                        }
                    }
                    return new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
                }
            case 2:
                {
                    byte[] data = {87, -29, 83, 7, 65, -90, 5, -50, -57, 82, 4, -33, 5, -55, 78, 98, -36, -37};
                    List steps = CollectionsKt.listOf(new Integer[]{three, four, four, three});
                    ArrayList<Byte> out = new ArrayList<>();
                    int stepIndex = 0;
                    while (pos < 18) {
                        pos = ByteCollector.add(data[pos], out, pos, 1);
                        if (stepIndex < steps.size()) {
                            pos += ((Number) steps.get(stepIndex)).intValue();
                            stepIndex++;
                        }
                    }
                    return new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
                }
            case 3:
                {
                    byte[] data = {73, 61, 52, -35, 78, -76, 73, 70, 98, 73, -108, 79, -82, 41};
                    List steps = CollectionsKt.listOf(new Integer[]{three, two, three, two});
                    ArrayList<Byte> out = new ArrayList<>();
                    int stepIndex = 0;
                    while (pos < 14) {
                        pos = ByteCollector.add(data[pos], out, pos, 1);
                        if (stepIndex < steps.size()) {
                            pos += ((Number) steps.get(stepIndex)).intValue();
                            stepIndex++;
                        }
                    }
                    return new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
                }
            case 4:
                {
                    byte[] data = {86, -26, -80, 69, -52, -57, 29, -29, 82, -4, 67, 66, 44, 100, 79, 73, 47, 13, -41,
                            83, -16, -43, -12, 69, -78, 88, 58};
                    List steps = CollectionsKt.listOf(new Integer[]{two, four, two, two, four, three, three});
                    ArrayList<Byte> out = new ArrayList<>();
                    int stepIndex = 0;
                    while (pos < 27) {
                        pos = ByteCollector.add(data[pos], out, pos, 1);
                        if (stepIndex < steps.size()) {
                            pos += ((Number) steps.get(stepIndex)).intValue();
                            stepIndex++;
                        }
                    }
                    return new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
                }
            case 5:
                {
                    byte[] data = {86, -76, -123, 119, 69, 113, -44, -7, -82, 82, -118, -25, 14, 78, 66, -66, -13, 79,
                            73, 72, -127, -33, 83, -2, -100, 69, 86, 25, 28, 95, 75, 49, 91, 6, 69, 13, 41, 82, -96,
                            -53, 82, 124, 111, 79, 78, -59, 82, -38, 87, 39, -38};
                    // The longest table here: thirteen steps guide the walk through fifty-one
                    // bytes before positions come solely from ByteCollector.add.
                    List steps = CollectionsKt.listOf(new Integer[]{three, four, four, two, four, two, three, four,
                            two, two, two, two, four});
                    ArrayList<Byte> out = new ArrayList<>();
                    int stepIndex = 0;
                    while (pos < 51) {
                        pos = ByteCollector.add(data[pos], out, pos, 1);
                        if (stepIndex < steps.size()) {
                            pos += ((Number) steps.get(stepIndex)).intValue();
                            stepIndex++;
                        }
                    }
                    return new String(CollectionsKt.toByteArray(out), Charsets.UTF_8);
                }
            default:
                // Reached only if Category gains a seventh constant or ordinal returns an
                // unexpected value; the Kotlin exception mirrors an exhaustive when with no
                // matching branch.
                throw new NoWhenBranchMatchedException();
        }
    }
}

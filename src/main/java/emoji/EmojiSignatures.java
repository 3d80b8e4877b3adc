/*
 * Builds one shared set of int code points when the class is first loaded, and exposes it through
 * the static volatile field instance. The static block makes an instance, gives it an empty
 * HashSet, fills it through initSignatureSet, and only then stores it in instance.
 * initSignatureSet passes each single value to addCodePoint and each inclusive span to
 * addCodePointRange, which calls addCodePoint once per value. The method works through several
 * overlapping lists, but calls only add and a HashSet keeps one copy of each value, so the final
 * set is the union of all calls; neither their order nor their many repeats changes it. Values
 * above 0xFFFF are stored as whole code points, not as UTF-16 chars.
 */
package emoji;

import logging.Log2;
import java.util.HashSet;
import java.util.Set;

/**
 * 表情符号 - 签名表
 * Emoji Signature Sheet
 **/
public final class EmojiSignatures {


    // ******************************************************************************************************************** 属性
    public volatile static EmojiSignatures instance;
    /**
     * Signatures
     **/
    public HashSet<Integer> signatures;

    // The table is built once, when the class is first used.
    static {
        // The table is built in a local variable, so instance keeps its default null until the set
        // is filled. Code that reads instance after class initialization therefore sees the full
        // set, never an empty or growing one. The implicit no-argument constructor leaves
        // signatures null, which is why the next line assigns it.
        EmojiSignatures table = new EmojiSignatures();
        // This must run before initSignatureSet, which copies this.signatures into a local. If the
        // field were still null, every add would return early without storing anything. The
        // closing log call would then throw NullPointerException on size(), which inside a static
        // block surfaces as ExceptionInInitializerError and makes the class unusable.
        table.signatures = new HashSet<>();
        // Fills the set in place and logs a start line, then an end line carrying the final count
        // of distinct values.
        table.initSignatureSet();
        // The volatile write comes last, after every value is already in the set. Because
        // signatures is a public HashSet, anything added to it later changes the one table that
        // every user shares, and HashSet has no locking of its own.
        instance = table;
    }


    // ******************************************************************************************************************** 方法
    /**
     * 添加码位
     *
     * @param pSignatures 签名表
     * @param pCodePoint  码位
     */
    public static void addCodePoint(final Set<Integer> pSignatures, final int pCodePoint) {

        // A null set is a silent no-op: nothing is stored and no exception is thrown. A value that
        // is already present is also a no-op, because HashSet.add returns false and that result is
        // dropped; this is why the repeated entries in initSignatureSet are harmless. No range
        // check is made, so a negative int or a value above 0x10FFFF would be stored as it is.
        if (pSignatures == null) {
            return;
        }

        // Stored as the whole code point, so U+1F600 stays apart from U+F600
        pSignatures.add(pCodePoint);
    }


    /**
     * 添加码位范围
     *
     * @param rSignatures 签名表
     * @param pFrom       起始码位
     * @param pTo         结束码位
     */
    public static void addCodePointRange(final Set<Integer> rSignatures, final int pFrom, final int pTo) {

        // The null test sits before the loop, so a null set costs no iterations at all rather than
        // one early return inside addCodePoint for each value.
        if (rSignatures == null) {
            return;
        }

        // Both ends are inclusive: (0x2194, 0x2199) visits 0x2194 through 0x2199, which is 0x2199
        // - 0x2194 + 1 = 6 values. Equal bounds add one value, and pFrom greater than pTo adds
        // none because the test fails on the first pass. pTo must stay below Integer.MAX_VALUE: at
        // that value i <= pTo holds for every int, so i wraps to negative numbers and the loop
        // does not end.
        for (int i = pFrom; i <= pTo; i += 1) {
            // Each value in the range is stored like a single add.
            EmojiSignatures.addCodePoint(rSignatures, i);
        }
    }


    /**
     * 初始化签名表
     */
    public void initSignatureSet() {

        // Log
        Log2.info("initSignatureSet start");

        // --------------------------------------------------------------------------------
        HashSet<Integer> rSignatureSet = this.signatures;

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x00A9);
        // Every call in this method only adds. The result therefore does not depend on the order
        // of the calls, and calling initSignatureSet a second time on the same instance leaves the
        // set as it was. All values in this first list, from here down to the 0x3299 entry,
        // reappear in the last list near the end of the method, which also widens many of these
        // spans.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x00AE);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x203C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2049);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2122);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2139);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2194, 0x2199);
        // 0x21A9..0x21AA adds 0x21AA - 0x21A9 + 1 = 2 values. A range call over two neighbours
        // like this stores exactly what two single calls would.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x21A9, 0x21AA);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x231A, 0x231B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2328);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x23CF);
        // 0x23E9..0x23F3 adds 0xA + 1 = 11 values. The second list re-adds only parts of it
        // (0x23E9..0x23EC, 0x23F0 and 0x23F3), and the last list adds the whole span again, so
        // neither changes the set.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x23E9, 0x23F3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x23F8, 0x23FA);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x24C2);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x25AA, 0x25AB);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x25B6);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x25C0);
        // 0x25FB..0x25FE adds 4 values. The second list later adds the last two, 0x25FD and
        // 0x25FE, again.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x25FB, 0x25FE);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2600, 0x2604);
        // These are single values and short spans in the 0x2600 row. The last list adds this row
        // again as near-contiguous spans. After it, every value from 0x2600 to 0x2685 is present
        // except 0x2606 and 0x2613, which no call in the method adds.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x260E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2611);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2614, 0x2615);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2618);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x261D);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2620);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2622, 0x2623);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2626);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x262A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x262E, 0x262F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2638, 0x263A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2640);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2642);
        // 0x2648..0x2653 spans 0x2653 - 0x2648 + 1 = 12 values. The second list adds the same span
        // again, and it also falls inside 0x261A..0x266F in the last list.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2648, 0x2653);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x265F, 0x2660);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2663);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2665, 0x2666);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2668);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x267B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x267E, 0x267F);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2692, 0x2697);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2699);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x269B, 0x269C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26A0, 0x26A1);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26AA, 0x26AB);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26B0, 0x26B1);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26BD, 0x26BE);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26C4, 0x26C5);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26C8);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26CE);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26CF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26D1);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26D3, 0x26D4);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26E9, 0x26EA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26F0, 0x26F5);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26F7, 0x26FA);
        // 0x26FD is added here, again in the second list, and again inside 0x26E8..0x26FF in the
        // last list; the set stores it once.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26FD);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2702);
        // 0x2705 is followed in the set by 0x2708, because no call in the method adds 0x2706 or
        // 0x2707.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2705);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2708, 0x2709);
        // Together with the next line, these are two adjacent two-value spans. They store the same
        // four values that one span 0x270A..0x270D would.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x270A, 0x270B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x270C, 0x270D);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x270F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2712);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2714);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2716);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x271D);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2721);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2728);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2733, 0x2734);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2744);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2747);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x274C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x274E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2753, 0x2755);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2757);
        // 0x2763..0x2764 adds 2 values. The last list widens this to 0x2763..0x2767, 5 values, so
        // 0x2765..0x2767 come only from there.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2763, 0x2764);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2795, 0x2797);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27A1);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27B0);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27BF);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2934, 0x2935);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2B05, 0x2B07);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2B1B, 0x2B1C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2B50);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2B55);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x3030);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x303D);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x3297);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x3299);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F004);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F0CF);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F170, 0x1F171);
        // The next two lines are separate single adds of neighbouring values.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F17E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F17F);
        // 0x1F18E stands apart from the 0x1F191..0x1F19A span below, because no call adds 0x1F18F
        // or 0x1F190.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F18E);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F191, 0x1F19A);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F201, 0x1F202);
        // From here on the values are above U+FFFF. A Java String holding U+1F17E yields the
        // surrogate chars 0xD83C and 0xDD7E, and no call in this method adds any value in the
        // 0xD800 to 0xDFFF range.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F21A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F22F);
        // 0x1F232..0x1F23A adds 0x3A - 0x32 + 1 = 9 values, including 0x1F237.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F232, 0x1F23A);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F250, 0x1F251);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F300, 0x1F320);
        // 0x1F321 is a single here, and 0x1F322..0x1F323 are left out. The last list adds
        // 0x1F321..0x1F32C as one span, which brings those two in.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F321);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F324, 0x1F32C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F32D, 0x1F32F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F330, 0x1F335);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F336);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F337, 0x1F37C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F37D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F37E, 0x1F37F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F380, 0x1F393);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F396, 0x1F397);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F399, 0x1F39B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F39E, 0x1F39F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3A0, 0x1F3C4);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F3C5);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3C6, 0x1F3CA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3CB, 0x1F3CE);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3CF, 0x1F3D3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3D4, 0x1F3DF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3E0, 0x1F3F0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3F3, 0x1F3F5);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F3F7);
        // 0x1F3F8..0x1F3FF adds 8 values. Its upper part, 0x1F3FB..0x1F3FF, is also added by a
        // separate 5-value span that appears twice further down, so removing only this line leaves
        // the set unchanged.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3F8, 0x1F3FF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F400, 0x1F43E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F43F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F440);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F441);
        // 0x1F442..0x1F4F7 adds 0x4F7 - 0x442 + 1 = 182 values, more than any other single call in
        // the method. Many later single values and spans between 0x1F442 and 0x1F4F7 fall inside
        // it and add nothing.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F442, 0x1F4F7);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4F8);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F4F9, 0x1F4FC);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4FD);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4FF);
        // 0x1F500..0x1F53D adds 0x3D + 1 = 62 values.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F500, 0x1F53D);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F549, 0x1F54A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F54B, 0x1F54E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F550, 0x1F567);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F56F, 0x1F570);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F573, 0x1F579);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F57A);
        // The singles 0x1F587 and 0x1F590, and the spans 0x1F58A..0x1F58D and 0x1F595..0x1F596,
        // all fall inside 0x1F57B..0x1F5A3, a span of 41 values in the last list.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F587);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F58A, 0x1F58D);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F590);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F595, 0x1F596);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5A4);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5A5);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5A8);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5B1, 0x1F5B2);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5BC);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5C2, 0x1F5C4);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5D1, 0x1F5D3);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5DC, 0x1F5DE);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5E1);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5E3);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5E8);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5EF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5F3);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5FA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5FB, 0x1F5FF);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F600);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F601, 0x1F610);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F611);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F612, 0x1F614);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F615);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F616);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F617);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F618);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F619);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F61C, 0x1F61E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F620, 0x1F625);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F626, 0x1F627);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F628, 0x1F62B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F62C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F62D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F62E, 0x1F62F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F630, 0x1F633);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F634);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F635, 0x1F640);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F641, 0x1F642);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F643, 0x1F644);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F645, 0x1F64F);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F680, 0x1F6C5);
        // 0x1F6CB..0x1F6CF leaves out 0x1F6C6..0x1F6CA. Those five values come in only through
        // 0x1F6C6..0x1F6CF in the last list.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6CB, 0x1F6CF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6D0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6D1, 0x1F6D2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6E0, 0x1F6E5);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6E9);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6EB, 0x1F6EC);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6F0);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6F3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6F4, 0x1F6F6);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6F7, 0x1F6F8);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6F9);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F910, 0x1F918);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F919, 0x1F91E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F91F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F920, 0x1F927);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F928, 0x1F92F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F930);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F931, 0x1F932);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F933, 0x1F93A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F93C, 0x1F93E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F940, 0x1F945);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F947, 0x1F94B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F94C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F94D, 0x1F94F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F950, 0x1F95E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F95F, 0x1F96B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F96C, 0x1F970);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F973, 0x1F976);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F97A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F97C, 0x1F97F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F980, 0x1F984);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F985, 0x1F991);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F992, 0x1F997);
        // 0x1F998..0x1F9A2 adds 0xA2 - 0x98 + 1 = 11 values. The next span starts at 0x1F9B0, and
        // no call in the method adds 0x1F9A3..0x1F9AF.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F998, 0x1F9A2);
        // 0x1F9B0..0x1F9B9 adds 10 values. It already holds the narrower spans 0x1F9B0..0x1F9B3,
        // 0x1F9B5..0x1F9B6 and 0x1F9B8..0x1F9B9 that are given later.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9B0, 0x1F9B9);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F9C0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9C1, 0x1F9C2);
        // 0x1F9D0..0x1F9E6 (23 values) and the next span 0x1F9E7..0x1F9FF (25 values) join into
        // one run of 0x1F9FF - 0x1F9D0 + 1 = 48 values.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9D0, 0x1F9E6);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9E7, 0x1F9FF);
        // 26 values. The same range is added again at 392 and 536. Removing one of these lines
        // alone leaves the set unchanged.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F1E6, 0x1F1FF);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x231A, 0x231B);
        // The second list starts on the line above. Each value it adds, down to its own
        // 0x1F9E7..0x1F9FF span, is also added by a call outside it, so this list leaves the final
        // set unchanged.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x23E9, 0x23EC);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x23F0);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x23F3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x25FD, 0x25FE);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2614, 0x2615);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2648, 0x2653);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x267F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2693);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26A1);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26AA, 0x26AB);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26BD, 0x26BE);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26C4, 0x26C5);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26CE);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26D4);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26EA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26F2, 0x26F3);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26F5);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26FA);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26FD);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2705);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x270A, 0x270B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2728);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x274C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x274E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2753, 0x2755);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2757);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2795, 0x2797);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27B0);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27BF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2B1B, 0x2B1C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2B50);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2B55);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F004);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F0CF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F18E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F191, 0x1F19A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F1E6, 0x1F1FF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F201);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F21A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F22F);
        // This span and the next one skip 0x1F237, yet the set still holds it from the
        // 0x1F232..0x1F23A span added earlier.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F232, 0x1F236);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F238, 0x1F23A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F250, 0x1F251);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F300, 0x1F320);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F32D, 0x1F32F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F330, 0x1F335);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F337, 0x1F37C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F37E, 0x1F37F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F380, 0x1F393);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3A0, 0x1F3C4);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F3C5);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3C6, 0x1F3CA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3CF, 0x1F3D3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3E0, 0x1F3F0);
        // 0x1F3F4 appears alone here, but it lies inside 0x1F3F3..0x1F3F5 added above, so it adds
        // nothing.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F3F4);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3F8, 0x1F3FF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F400, 0x1F43E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F440);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F442, 0x1F4F7);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4F8);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F4F9, 0x1F4FC);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4FF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F500, 0x1F53D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F54B, 0x1F54E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F550, 0x1F567);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F57A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F595, 0x1F596);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5A4);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5FB, 0x1F5FF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F600);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F601, 0x1F610);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F611);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F612, 0x1F614);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F615);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F616);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F617);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F618);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F619);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F61C, 0x1F61E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F620, 0x1F625);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F626, 0x1F627);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F628, 0x1F62B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F62C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F62D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F62E, 0x1F62F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F630, 0x1F633);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F634);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F635, 0x1F640);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F641, 0x1F642);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F643, 0x1F644);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F645, 0x1F64F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F680, 0x1F6C5);
        // 0x1F6CC lies inside 0x1F6CB..0x1F6CF added above, and the third list adds it once more.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6CC);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6D0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6D1, 0x1F6D2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6EB, 0x1F6EC);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6F4, 0x1F6F6);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6F7, 0x1F6F8);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6F9);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F910, 0x1F918);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F919, 0x1F91E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F91F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F920, 0x1F927);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F928, 0x1F92F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F930);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F931, 0x1F932);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F933, 0x1F93A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F93C, 0x1F93E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F940, 0x1F945);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F947, 0x1F94B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F94C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F94D, 0x1F94F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F950, 0x1F95E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F95F, 0x1F96B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F96C, 0x1F970);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F973, 0x1F976);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F97A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F97C, 0x1F97F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F980, 0x1F984);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F985, 0x1F991);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F992, 0x1F997);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F998, 0x1F9A2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9B0, 0x1F9B9);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F9C0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9C1, 0x1F9C2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9D0, 0x1F9E6);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9E7, 0x1F9FF);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3FB, 0x1F3FF);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x261D);
        // The third list starts with 0x261D above. It only repeats values that earlier calls
        // already hold, for example 0x26F9 inside 0x26F7..0x26FA and 0x1F466..0x1F469 inside
        // 0x1F442..0x1F4F7, so it adds no new value.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26F9);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x270A, 0x270B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x270C, 0x270D);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F385);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3C2, 0x1F3C4);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F3C7);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F3CA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3CB, 0x1F3CC);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F442, 0x1F443);
        // 0x1F446..0x1F450 is 0x50 - 0x46 + 1 = 11 values, all already present from the 182-value
        // span 0x1F442..0x1F4F7.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F446, 0x1F450);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F466, 0x1F469);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F46E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F470, 0x1F478);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F47C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F481, 0x1F483);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F485, 0x1F487);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4AA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F574, 0x1F575);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F57A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F590);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F595, 0x1F596);
        // This span and the next one leave out 0x1F648..0x1F64A. Those values stay in the set from
        // the 0x1F645..0x1F64F spans added before.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F645, 0x1F647);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F64B, 0x1F64F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6A3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6B4, 0x1F6B6);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6C0);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6CC);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F918);
        // 0x1F919..0x1F91C is narrower than the earlier 0x1F919..0x1F91E, so 0x1F91D stays in the
        // set from that earlier call.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F919, 0x1F91C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F91E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F91F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F926);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F930);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F931, 0x1F932);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F933, 0x1F939);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F93D, 0x1F93E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9B5, 0x1F9B6);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9B8, 0x1F9B9);
        // 0x1F9D1..0x1F9DD, 0xDD - 0xD1 + 1 = 13 values, lies inside 0x1F9D0..0x1F9E6, which was
        // added twice before.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9D1, 0x1F9DD);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x20E3);
        // This group adds four values that no other call adds: 0x20E3 on the line above, 0xFE0E
        // and 0x200D here, and 0xE007F at its end. Its other three calls repeat spans that are
        // already present.
        EmojiSignatures.addCodePoint(rSignatureSet, 0xFE0E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x200D);
        // The third add of 0x1F1E6..0x1F1FF and the second of 0x1F3FB..0x1F3FF. Both only repeat
        // values already present.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F1E6, 0x1F1FF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3FB, 0x1F3FF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9B0, 0x1F9B3);
        // 0xE007F is the largest value in the set. Like every value above 0xFFFF, it takes two
        // chars in a Java String.
        EmojiSignatures.addCodePoint(rSignatureSet, 0xE007F);

        // --------------------------------------------------------------------------------
        EmojiSignatures.addCodePoint(rSignatureSet, 0x00A9);
        // The last list starts with 0x00A9 above, and it is the longest list. It repeats the first
        // list's values for this part and widens several of its spans; for example, 0x2600..0x2604
        // there becomes 0x2600..0x2605 here.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x00AE);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x203C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2049);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2122);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2139);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2194, 0x2199);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x21A9, 0x21AA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x231A, 0x231B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2328);
        // 0x2388 is added only here.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2388);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x23CF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x23E9, 0x23F3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x23F8, 0x23FA);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x24C2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x25AA, 0x25AB);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x25B6);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x25C0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x25FB, 0x25FE);
        // 0x2600..0x2605 adds 6 values, one more than the first list's 0x2600..0x2604, so 0x2605
        // comes only from this call. The next span starts at 0x2607, leaving 0x2606 out.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2600, 0x2605);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2607, 0x2612);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2614, 0x2615);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2616, 0x2617);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2618);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2619);
        // 0x261A..0x266F adds 0x66F - 0x61A + 1 = 86 values. It already holds earlier singles such
        // as 0x261D, 0x2620 and 0x2640, and the span 0x2648..0x2653.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x261A, 0x266F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2670, 0x2671);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2672, 0x267D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x267E, 0x267F);
        // 0x2680..0x2685 adds 6 values. The following span starts at 0x2690, and no call in the
        // method adds 0x2686..0x268F.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2680, 0x2685);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2690, 0x2691);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2692, 0x269C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x269D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x269E, 0x269F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26A0, 0x26A1);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26A2, 0x26B1);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26B2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26B3, 0x26BC);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26BD, 0x26BF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26C0, 0x26C3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26C4, 0x26CD);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26CE);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26CF, 0x26E1);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26E2);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x26E3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26E4, 0x26E7);
        // 0x26E8..0x26FF adds 0x17 + 1 = 24 values. With the calls around it, it forms an unbroken
        // run from 0x2690 to 0x2705.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x26E8, 0x26FF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2700);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2701, 0x2704);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2705);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2708, 0x2709);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x270A, 0x270B);
        // 0x270C..0x2712 adds 7 values. It takes in the first list's 0x270C..0x270D, 0x270F and
        // 0x2712, and brings in 0x270E, 0x2710 and 0x2711, which no other call adds.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x270C, 0x2712);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2714);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2716);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x271D);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2721);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2728);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2733, 0x2734);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2744);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2747);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x274C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x274E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2753, 0x2755);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2757);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2763, 0x2767);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2795, 0x2797);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27A1);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27B0);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x27BF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2934, 0x2935);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2B05, 0x2B07);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x2B1B, 0x2B1C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2B50);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x2B55);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x3030);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x303D);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x3297);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x3299);
        // 44 values. The 0x1F000 row has no other entry
        // earlier in the method besides 0x1F004.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F000, 0x1F02B);
        // 0x1F030..0x1F093 adds 0x93 - 0x30 + 1 = 100 values, second only to the 182-value span
        // 0x1F442..0x1F4F7. No other call adds any value in it.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F030, 0x1F093);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F0A0, 0x1F0AE);
        // The spans from 0x1F0A0 to 0x1F0F5 leave out 0x1F0AF, 0x1F0B0, 0x1F0C0 and 0x1F0D0, and
        // no call in the method adds them.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F0B1, 0x1F0BE);
        // Adding 0x1F0BF as a single value extends 0x1F0B1..0x1F0BE by one, so the set holds
        // 0x1F0B1..0x1F0BF contiguously.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F0BF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F0C1, 0x1F0CF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F0D1, 0x1F0DF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F0E0, 0x1F0F5);
        // 0x1F12F is added only here.
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F12F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F170, 0x1F171);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F17E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F17F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F18E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F191, 0x1F19A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F201, 0x1F202);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F21A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F22F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F232, 0x1F23A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F250, 0x1F251);
        // 0x1F260..0x1F265 is added only here.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F260, 0x1F265);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F300, 0x1F320);
        // 0x1F321..0x1F32C adds 12 values. With the spans after it, this list covers
        // 0x1F300..0x1F3FA without a gap.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F321, 0x1F32C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F32D, 0x1F32F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F330, 0x1F335);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F336);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F337, 0x1F37C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F37D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F37E, 0x1F37F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F380, 0x1F393);
        // 0x1F394..0x1F39F adds 12 values. It fills 0x1F394, 0x1F395, 0x1F398, 0x1F39C and
        // 0x1F39D, which the first list skipped.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F394, 0x1F39F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3A0, 0x1F3C4);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F3C5);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3C6, 0x1F3CA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3CB, 0x1F3CE);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3CF, 0x1F3D3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3D4, 0x1F3DF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3E0, 0x1F3F0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3F1, 0x1F3F7);
        // 0x1F3F8..0x1F3FA stops five short of the first list's 0x1F3F8..0x1F3FF. 0x1F3FB..0x1F3FF
        // still reach the set through the 5-value span added earlier, which closes the run: the
        // final set holds every value from 0x1F300 to 0x1F53D, which is 0x53D - 0x300 + 1 = 574
        // values.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F3F8, 0x1F3FA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F400, 0x1F43E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F43F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F440);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F441);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F442, 0x1F4F7);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4F8);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F4F9, 0x1F4FC);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F4FD, 0x1F4FE);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F4FF);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F500, 0x1F53D);
        // 0x1F546..0x1F54A extends the first list's 0x1F549..0x1F54A down by three values. No call
        // adds 0x1F53E..0x1F545, the values between this span and 0x1F500..0x1F53D.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F546, 0x1F54A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F54B, 0x1F54F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F550, 0x1F567);
        // 0x1F568..0x1F579 adds 0x79 - 0x68 + 1 = 18 values. It takes in the first list's
        // 0x1F56F..0x1F570 and 0x1F573..0x1F579, and the third list's 0x1F574..0x1F575.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F568, 0x1F579);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F57A);
        // 0x1F57B..0x1F5A3 adds 41 values. Together with the spans and singles on either side, the
        // set holds 0x1F546..0x1F64F without a gap, which is 0x64F - 0x546 + 1 = 266 values.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F57B, 0x1F5A3);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F5A4);
        // Adds 86 values. This covers the single entries 0x1F5A5,
        // 0x1F5A8, 0x1F5BC, 0x1F5E1 and others made earlier.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5A5, 0x1F5FA);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F5FB, 0x1F5FF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F600);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F601, 0x1F610);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F611);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F612, 0x1F614);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F615);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F616);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F617);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F618);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F619);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61A);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F61C, 0x1F61E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F61F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F620, 0x1F625);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F626, 0x1F627);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F628, 0x1F62B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F62C);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F62D);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F62E, 0x1F62F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F630, 0x1F633);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F634);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F635, 0x1F640);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F641, 0x1F642);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F643, 0x1F644);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F645, 0x1F64F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F680, 0x1F6C5);
        // 0x1F6C6..0x1F6CF joins 0x1F680..0x1F6C5 above. With the next three calls, the run
        // reaches 0x1F6D4: 0x6D4 - 0x680 + 1 = 85 values.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6C6, 0x1F6CF);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6D0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6D1, 0x1F6D2);
        // 0x1F6D3..0x1F6D4 is added only here.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6D3, 0x1F6D4);
        // 0x1F6E0..0x1F6EC, 13 values, covers the first list's 0x1F6E0..0x1F6E5, 0x1F6E9 and
        // 0x1F6EB..0x1F6EC. It also adds 0x1F6E6..0x1F6E8 and 0x1F6EA, which no other call adds.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6E0, 0x1F6EC);
        // 0x1F6F0..0x1F6F3 fills in 0x1F6F1 and 0x1F6F2. With the three calls after it, the set
        // holds 0x1F6F0..0x1F6F9 as one run of 10 values.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6F0, 0x1F6F3);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6F4, 0x1F6F6);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F6F7, 0x1F6F8);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F6F9);
        // 0x1F7D5..0x1F7D8 is added only here.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F7D5, 0x1F7D8);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F910, 0x1F918);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F919, 0x1F91E);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F91F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F920, 0x1F927);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F928, 0x1F92F);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F930);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F931, 0x1F932);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F933, 0x1F93A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F93C, 0x1F93E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F940, 0x1F945);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F947, 0x1F94B);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F94C);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F94D, 0x1F94F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F950, 0x1F95E);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F95F, 0x1F96B);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F96C, 0x1F970);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F973, 0x1F976);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F97A);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F97C, 0x1F97F);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F980, 0x1F984);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F985, 0x1F991);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F992, 0x1F997);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F998, 0x1F9A2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9B0, 0x1F9B9);
        EmojiSignatures.addCodePoint(rSignatureSet, 0x1F9C0);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9C1, 0x1F9C2);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9D0, 0x1F9E6);
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1F9E7, 0x1F9FF);
        // 0x1FA60..0x1FA6D is added only here.
        EmojiSignatures.addCodePointRange(rSignatureSet, 0x1FA60, 0x1FA6D);

        // Log
        Log2.info("initSignatureSet end: " + rSignatureSet.size());
    }

}

/*
 * Builds a fixed set of Compose colors, stored as packed longs: sixty-six named swatches plus a
 * table of shade groups. All of it is computed once, when the JVM initializes MaterialSwatches.
 * That happens on the first read of any field, because every value comes from a method call and so
 * none is a compile-time constant. The first eighteen swatches are set by field initializers. The
 * rest are assigned inside the static block, which runs after those initializers in textual order
 * and ends by building swatchGroups, so every field is set before any reader can see the class.
 * Nothing is reassigned afterwards.
 */
package animation;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The palette in its packed Java form, package-private; Kotlin callers use the MaterialPalette object,
 * which gives each as a Color.
 * Abstract with only static members, so it is never instantiated and only holds palette constants.
 * The fields are long because Compose's Color is an inline value class whose runtime form is a
 * long.
 */
abstract class MaterialSwatches {
    /**
     * Each ColorKt.Color call reads the literal's low 32 bits as an ARGB value and returns
     * Compose's packed Color encoding. The stored long is therefore not the literal itself, so it
     * should be compared only with other values produced by ColorKt.Color, never with the raw
     * number.
     */
    public static final long swatch01 = ColorKt.Color(4280754254L);
    /**
     * swatch04, swatch06, swatch08, swatch10, swatch12 and swatch15 use this same literal, so they
     * hold equal longs. They are separate fields, so editing one literal leaves the others
     * unchanged.
     */
    public static final long swatch02 = ColorKt.Color(4294967295L);
    public static final long swatch03 = ColorKt.Color(4284636671L);
    public static final long swatch04 = ColorKt.Color(4294967295L);
    /**
     * Same literal as swatch34, so the two fields are equal.
     */
    public static final long swatch05 = ColorKt.Color(4281294809L);
    public static final long swatch06 = ColorKt.Color(4294967295L);
    public static final long swatch07 = ColorKt.Color(4289637887L);
    public static final long swatch08 = ColorKt.Color(4294967295L);
    /**
     * Same literal as swatch30, so the two fields are equal.
     */
    public static final long swatch09 = ColorKt.Color(4294902005L);
    public static final long swatch10 = ColorKt.Color(4294967295L);
    public static final long swatch11 = ColorKt.Color(4290524617L);
    public static final long swatch12 = ColorKt.Color(4294967295L);
    public static final long swatch13 = ColorKt.Color(4290386458L);
    /**
     * Same literal as swatch45.
     */
    public static final long swatch14 = ColorKt.Color(4294957782L);
    public static final long swatch15 = ColorKt.Color(4294967295L);
    public static final long swatch16 = ColorKt.Color(4282449922L);
    /**
     * Same literal as the second shade of the first group. Once unboxed,
     * swatchGroups.get(0).get(1) equals swatch17.
     */
    public static final long swatch17 = ColorKt.Color(4294309365L);
    /**
     * swatch20, swatch46, swatch48 and swatch53 are built from this same literal, so all five
     * fields are equal.
     */
    public static final long swatch18 = ColorKt.Color(4278198053L);
    /**
     * From here through swatch66 the fields are blank finals. The compiler requires the static
     * block to assign each one exactly once, so a missing or doubled assignment is a compile
     * error, not a field silently left at zero.
     */
    public static final long swatch19;
    public static final long swatch20;
    public static final long swatch21;
    public static final long swatch22;
    public static final long swatch23;
    public static final long swatch24;
    public static final long swatch25;
    public static final long swatch26;
    public static final long swatch27;
    public static final long swatch28;
    public static final long swatch29;
    public static final long swatch30;
    public static final long swatch31;
    public static final long swatch32;
    public static final long swatch33;
    public static final long swatch34;
    public static final long swatch35;
    public static final long swatch36;
    public static final long swatch37;
    public static final long swatch38;
    public static final long swatch39;
    public static final long swatch40;
    public static final long swatch41;
    public static final long swatch42;
    public static final long swatch43;
    public static final long swatch44;
    public static final long swatch45;
    public static final long swatch46;
    public static final long swatch47;
    public static final long swatch48;
    public static final long swatch49;
    public static final long swatch50;
    public static final long swatch51;
    public static final long swatch52;
    public static final long swatch53;
    public static final long swatch54;
    public static final long swatch55;
    public static final long swatch56;
    public static final long swatch57;
    public static final long swatch58;
    public static final long swatch59;
    public static final long swatch60;
    public static final long swatch61;
    public static final long swatch62;
    public static final long swatch63;
    public static final long swatch64;
    public static final long swatch65;
    /**
     * Adding a swatch means declaring it here and also assigning it in the static block; the
     * blank-final rule rejects a declaration that is never assigned.
     */
    public static final long swatch66;
    /**
     * Holds a list of groups, each a list of packed colors boxed as Long, read as
     * swatchGroups.get(group).get(shade). An index outside 0..18 for the group or 0..9 for the
     * shade throws IndexOutOfBoundsException.
     */
    public static final List swatchGroups;

    static {
        Color.Companion companion = Color.Companion;
        // Color.White, in the packed form that Java can reach. swatch21, swatch26 and swatch27
        // take the same value.
        swatch19 = ColorKt.Color(4294967295L);
        // None of these assignments reads another field; each builds its value from a literal.
        // Their order inside the block can therefore change without affecting any result, as long
        // as all of them stay ahead of the swatchGroups construction.
        swatch20 = ColorKt.Color(4278198053L);
        swatch21 = ColorKt.Color(4294967295L);
        // swatch50 and swatch57 use this same literal, so all three are equal.
        swatch22 = ColorKt.Color(4282533710L);
        swatch23 = ColorKt.Color(4292278015L);
        swatch24 = ColorKt.Color(4278203967L);
        // Same literal as swatch56.
        swatch25 = ColorKt.Color(4288203775L);
        swatch26 = ColorKt.Color(4294967295L);
        swatch27 = ColorKt.Color(4294967295L);
        // Same literal as swatch51.
        swatch28 = ColorKt.Color(4290955215L);
        // Same literal as swatch58.
        swatch29 = ColorKt.Color(4278190080L);
        swatch30 = ColorKt.Color(4294902005L);
        swatch31 = ColorKt.Color(4278203220L);
        swatch32 = ColorKt.Color(4278209143L);
        swatch33 = ColorKt.Color(4291814911L);
        swatch34 = ColorKt.Color(4281294809L);
        swatch35 = ColorKt.Color(4278202464L);
        swatch36 = ColorKt.Color(4278208392L);
        swatch37 = ColorKt.Color(4292207615L);
        // The block keeps the numbering in sequence. Each swatchNN assignment matches its
        // declaration above, which lets a missing one be found by counting.
        swatch38 = ColorKt.Color(4287221503L);
        swatch39 = ColorKt.Color(4278203469L);
        swatch40 = ColorKt.Color(4278209646L);
        swatch41 = ColorKt.Color(4291356415L);
        swatch42 = ColorKt.Color(4294948011L);
        swatch43 = ColorKt.Color(4287823882L);
        swatch44 = ColorKt.Color(4285071365L);
        swatch45 = ColorKt.Color(4294957782L);
        swatch46 = ColorKt.Color(4278198053L);
        // swatch49 and swatch54 share this literal with swatch47, so the three are equal.
        swatch47 = ColorKt.Color(4289130239L);
        swatch48 = ColorKt.Color(4278198053L);
        swatch49 = ColorKt.Color(4289130239L);
        swatch50 = ColorKt.Color(4282533710L);
        swatch51 = ColorKt.Color(4290955215L);
        swatch52 = ColorKt.Color(4287402393L);
        swatch53 = ColorKt.Color(4278198053L);
        swatch54 = ColorKt.Color(4289130239L);
        swatch55 = ColorKt.Color(4278215581L);
        ColorKt.Color(4278190080L);
        // swatch56 and swatch25 come from the same literal and so hold the same value.
        swatch56 = ColorKt.Color(4288203775L);
        swatch57 = ColorKt.Color(4282533710L);
        swatch58 = ColorKt.Color(4278190080L);
        ColorKt.Color(4278230775L);
        ColorKt.Color(4278630100L);
        ColorKt.Color(4280468830L);
        ColorKt.Color(4294538006L);
        ColorKt.Color(4293870660L);
        // swatch59 through swatch66 are the last named values; each is set once, from its own
        // literal.
        swatch59 = ColorKt.Color(4293721589L);
        swatch60 = ColorKt.Color(4293916415L);
        swatch61 = ColorKt.Color(4294898418L);
        swatch62 = ColorKt.Color(4294965229L);
        swatch63 = ColorKt.Color(4279657780L);
        swatch64 = ColorKt.Color(4280171146L);
        swatch65 = ColorKt.Color(4288224027L);
        // The whole static block runs once, under the JVM's class-initialization lock. Any thread
        // that reads swatchGroups therefore sees the completed list, never a partly built one.
        // Boxing goes through Long.valueOf, whose object cache covers only small numbers, and
        // these packed values are far outside it. Two boxes holding the same color are then
        // distinct objects, so entries must be compared after unboxing or with equals, not with
        // ==.
        swatch66 = ColorKt.Color(4290920716L);
        // Nineteen groups of exactly ten colors each, and callers indexing by shade depend on that
        // count. Each element is the packed long, boxed as Long because a List holds objects.
        // MaterialPalette turns them back into Color. With the raw List type
        // the compiler checks nothing, so a wrong cast fails only at runtime. Kotlin's listOf
        // gives a read-only list, so the groups should be treated as fixed.
        swatchGroups = CollectionsKt.listOf(new List[]{
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294638330L), ColorKt.Color(4294309365L), ColorKt.Color(4293848814L), ColorKt.Color(4292927712L), ColorKt.Color(4290624957L), ColorKt.Color(4288585374L), ColorKt.Color(4285887861L), ColorKt.Color(4284572001L), ColorKt.Color(4282532418L), ColorKt.Color(4280361249L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294962158L), ColorKt.Color(4294954450L), ColorKt.Color(4293892762L), ColorKt.Color(4293227379L), ColorKt.Color(4293874512L), ColorKt.Color(4294198070L), ColorKt.Color(4293212469L), ColorKt.Color(4292030255L), ColorKt.Color(4291176488L), ColorKt.Color(4290190364L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294763756L), ColorKt.Color(4294491088L), ColorKt.Color(4294217649L), ColorKt.Color(4293943954L), ColorKt.Color(4293673082L), ColorKt.Color(4293467747L), ColorKt.Color(4292352864L), ColorKt.Color(4290910299L), ColorKt.Color(4289533015L), ColorKt.Color(4287106639L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294174197L), ColorKt.Color(4292984551L), ColorKt.Color(4291728344L), ColorKt.Color(4290406600L), ColorKt.Color(4289415100L), ColorKt.Color(4288423856L), ColorKt.Color(4287505578L), ColorKt.Color(4286259106L), ColorKt.Color(4285143962L), ColorKt.Color(4283045004L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4293781494L), ColorKt.Color(4291937513L), ColorKt.Color(4289961435L), ColorKt.Color(4287985101L), ColorKt.Color(4286470082L), ColorKt.Color(4284955319L), ColorKt.Color(4284364209L), ColorKt.Color(4283510184L), ColorKt.Color(4282722208L), ColorKt.Color(4281408402L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4293454582L), ColorKt.Color(4291152617L), ColorKt.Color(4288653530L), ColorKt.Color(4286154443L), ColorKt.Color(4284246976L), ColorKt.Color(4282339765L), ColorKt.Color(4281944491L), ColorKt.Color(4281352095L), ColorKt.Color(4280825235L), ColorKt.Color(4279903102L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4293128957L), ColorKt.Color(4290502395L), ColorKt.Color(4287679225L), ColorKt.Color(4284790262L), ColorKt.Color(4282557941L), ColorKt.Color(4280391411L), ColorKt.Color(4280191205L), ColorKt.Color(4279858898L), ColorKt.Color(4279592384L), ColorKt.Color(4279060385L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4292998654L), ColorKt.Color(4289979900L), ColorKt.Color(4286698746L), ColorKt.Color(4283417591L), ColorKt.Color(4280923894L), ColorKt.Color(4278430196L), ColorKt.Color(4278426597L), ColorKt.Color(4278356177L), ColorKt.Color(4278351805L), ColorKt.Color(4278278043L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4292933626L), ColorKt.Color(4289915890L), ColorKt.Color(4286635754L), ColorKt.Color(4283289825L), ColorKt.Color(4280731354L), ColorKt.Color(4278238420L), ColorKt.Color(4278234305L), ColorKt.Color(4278228903L), ColorKt.Color(4278223759L), ColorKt.Color(4278214756L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4292932337L), ColorKt.Color(4289912795L), ColorKt.Color(4286630852L), ColorKt.Color(4283283116L), ColorKt.Color(4280723098L), ColorKt.Color(4278228616L), ColorKt.Color(4278225275L), ColorKt.Color(4278221163L), ColorKt.Color(4278217052L), ColorKt.Color(4278209856L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4293457385L), ColorKt.Color(4291356361L), ColorKt.Color(4289058471L), ColorKt.Color(4286695300L), ColorKt.Color(4284922730L), ColorKt.Color(4283215696L), ColorKt.Color(4282622023L), ColorKt.Color(4281896508L), ColorKt.Color(4281236786L), ColorKt.Color(4279983648L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294047977L), ColorKt.Color(4292668872L), ColorKt.Color(4291158437L), ColorKt.Color(4289648001L), ColorKt.Color(4288466021L), ColorKt.Color(4287349578L), ColorKt.Color(4286362434L), ColorKt.Color(4285046584L), ColorKt.Color(4283796271L), ColorKt.Color(4281559326L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294573031L), ColorKt.Color(4293981379L), ColorKt.Color(4293324444L), ColorKt.Color(4292667253L), ColorKt.Color(4292141399L), ColorKt.Color(4291681337L), ColorKt.Color(4290824755L), ColorKt.Color(4289705003L), ColorKt.Color(4288584996L), ColorKt.Color(4286740247L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294966759L), ColorKt.Color(4294965700L), ColorKt.Color(4294964637L), ColorKt.Color(4294963574L), ColorKt.Color(4294962776L), ColorKt.Color(4294961979L), ColorKt.Color(4294826037L), ColorKt.Color(4294688813L), ColorKt.Color(4294551589L), ColorKt.Color(4294278935L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294965473L), ColorKt.Color(4294962355L), ColorKt.Color(4294959234L), ColorKt.Color(4294956367L), ColorKt.Color(4294953512L), ColorKt.Color(4294951175L), ColorKt.Color(4294947584L), ColorKt.Color(4294942720L), ColorKt.Color(4294938368L), ColorKt.Color(4294930176L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294964192L), ColorKt.Color(4294959282L), ColorKt.Color(4294954112L), ColorKt.Color(4294948685L), ColorKt.Color(4294944550L), ColorKt.Color(4294940672L), ColorKt.Color(4294675456L), ColorKt.Color(4294278144L), ColorKt.Color(4293880832L), ColorKt.Color(4293284096L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4294699495L), ColorKt.Color(4294954172L), ColorKt.Color(4294945681L), ColorKt.Color(4294937189L), ColorKt.Color(4294930499L), ColorKt.Color(4294924066L), ColorKt.Color(4294201630L), ColorKt.Color(4293282329L), ColorKt.Color(4292363029L), ColorKt.Color(4290721292L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4293913577L), ColorKt.Color(4292332744L), ColorKt.Color(4290554532L), ColorKt.Color(4288776319L), ColorKt.Color(4287458915L), ColorKt.Color(4286141768L), ColorKt.Color(4285353025L), ColorKt.Color(4284301367L), ColorKt.Color(4283315246L), ColorKt.Color(4282263331L)}),
                CollectionsKt.listOf(new Long[]{ColorKt.Color(4293718001L), ColorKt.Color(4291811548L), ColorKt.Color(4289773253L), ColorKt.Color(4287669422L), ColorKt.Color(4286091420L), ColorKt.Color(4284513675L), ColorKt.Color(4283723386L), ColorKt.Color(4282735204L), ColorKt.Color(4281812815L), ColorKt.Color(4280693304L)})});
    }
}

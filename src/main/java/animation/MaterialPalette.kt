package animation

import androidx.compose.ui.graphics.Color



/**
 * Abstract with only static members, so it is never instantiated and only holds palette constants.
 * The fields are long because Compose's Color is an inline value class whose runtime form is a
 * long.
 */
object MaterialPalette {
    /**
     * ColorKt.Color(long) reads the low 32 bits as 0xAARRGGBB and returns Compose's packed Color.
     * Each field therefore holds that packed form, not the literal passed in, so compare fields
     * with other Color values and never with the number. The L suffix is required because every
     * literal here exceeds Integer.MAX_VALUE.
     */
    val swatch01 = Color(4280754254L)
    /**
     * swatch02, swatch04, swatch06, swatch08, swatch10, swatch12 and swatch15 all use the same
     * literal. They are still separate constants, so editing one leaves the others unchanged.
     */
    val swatch02 = Color(4294967295L)
    val swatch03 = Color(4284636671L)
    val swatch04 = Color(4294967295L)
    val swatch05 = Color(4281294809L)
    val swatch06 = Color(4294967295L)
    val swatch07 = Color(4289637887L)
    val swatch08 = Color(4294967295L)
    val swatch09 = Color(4294902005L)
    val swatch10 = Color(4294967295L)
    val swatch11 = Color(4290524617L)
    val swatch12 = Color(4294967295L)
    val swatch13 = Color(4290386458L)
    val swatch14 = Color(4294957782L)
    val swatch15 = Color(4294967295L)
    val swatch16 = Color(4282449922L)
    val swatch17 = Color(4294309365L)
    val swatch18 = Color(4278198053L)
    /**
     * These finals are blank here and assigned in the static block below. Java requires each to be
     * definitely assigned exactly once there, so a new field needs its own assignment or the class
     * will not compile. The fields above are initialized in textual order before that block runs.
     */
    val swatch19: Color
    val swatch20: Color
    val swatch21: Color
    val swatch22: Color
    val swatch23: Color
    val swatch24: Color
    val swatch25: Color
    val swatch26: Color
    val swatch27: Color
    val swatch28: Color
    val swatch29: Color
    val swatch30: Color
    val swatch31: Color
    val swatch32: Color
    val swatch33: Color
    val swatch34: Color
    val swatch35: Color
    val swatch36: Color
    val swatch37: Color
    val swatch38: Color
    val swatch39: Color
    val swatch40: Color
    val swatch41: Color
    val swatch42: Color
    val swatch43: Color
    val swatch44: Color
    val swatch45: Color
    val swatch46: Color
    val swatch47: Color
    val swatch48: Color
    val swatch49: Color
    val swatch50: Color
    val swatch51: Color
    val swatch52: Color
    val swatch53: Color
    val swatch54: Color
    val swatch55: Color
    val swatch56: Color
    val swatch57: Color
    val swatch58: Color
    val swatch59: Color
    val swatch60: Color
    val swatch61: Color
    val swatch62: Color
    val swatch63: Color
    val swatch64: Color
    val swatch65: Color
    val swatch66: Color
    /**
     * Holds a list of groups, each a list of boxed Color, read as
     * swatchGroups.get(group).get(shade). An index outside 0..18 for the group or 0..9 for the
     * shade throws IndexOutOfBoundsException.
     */
    val swatchGroups: List<List<Color>>

    init {
        // Many swatches in this block repeat a value. For example, swatch18, swatch20, swatch46,
        // swatch48 and swatch53 all use 4278198053L, and swatch47, swatch49 and swatch54 share
        // 4289130239L. Each is an independent constant, so a change to one is not reflected in the
        // others.
        val companion = Color.Companion
        // Color.White from the Compose companion, reached from Java through its getter
        // getWhite_0d7_KjU. swatch21, swatch26 and swatch27 take the same value.
        swatch19 = companion.White
        swatch20 = Color(4278198053L)
        swatch21 = companion.White
        swatch22 = Color(4282533710L)
        swatch23 = Color(4292278015L)
        swatch24 = Color(4278203967L)
        swatch25 = Color(4288203775L)
        swatch26 = companion.White
        swatch27 = companion.White
        swatch28 = Color(4290955215L)
        swatch29 = Color(4278190080L)
        swatch30 = Color(4294902005L)
        swatch31 = Color(4278203220L)
        swatch32 = Color(4278209143L)
        swatch33 = Color(4291814911L)
        swatch34 = Color(4281294809L)
        swatch35 = Color(4278202464L)
        swatch36 = Color(4278208392L)
        swatch37 = Color(4292207615L)
        swatch38 = Color(4287221503L)
        swatch39 = Color(4278203469L)
        swatch40 = Color(4278209646L)
        swatch41 = Color(4291356415L)
        swatch42 = Color(4294948011L)
        swatch43 = Color(4287823882L)
        swatch44 = Color(4285071365L)
        swatch45 = Color(4294957782L)
        swatch46 = Color(4278198053L)
        swatch47 = Color(4289130239L)
        swatch48 = Color(4278198053L)
        swatch49 = Color(4289130239L)
        swatch50 = Color(4282533710L)
        swatch51 = Color(4290955215L)
        swatch52 = Color(4287402393L)
        swatch53 = Color(4278198053L)
        swatch54 = Color(4289130239L)
        swatch55 = Color(4278215581L)
        Color(4278190080L)
        swatch56 = Color(4288203775L)
        swatch57 = Color(4282533710L)
        swatch58 = Color(4278190080L)
        Color(4278230775L)
        Color(4278630100L)
        Color(4280468830L)
        Color(4294538006L)
        Color(4293870660L)
        swatch59 = Color(4293721589L)
        swatch60 = Color(4293916415L)
        swatch61 = Color(4294898418L)
        swatch62 = Color(4294965229L)
        swatch63 = Color(4279657780L)
        swatch64 = Color(4280171146L)
        swatch65 = Color(4288224027L)
        swatch66 = Color(4290920716L)
        // Nineteen groups of exactly ten colors each, and callers indexing by shade depend on that
        // count. Each element goes through Color.box_impl because a List holds objects while Color
        // is a long at runtime. Readers must cast elements back to Color. With the raw List type
        // the compiler checks nothing, so a wrong cast fails only at runtime. Kotlin's listOf
        // gives a read-only list, so the groups should be treated as fixed.
        swatchGroups = listOf(
                listOf(Color(4294638330L), Color(4294309365L), Color(4293848814L), Color(4292927712L), Color(4290624957L), Color(4288585374L), Color(4285887861L), Color(4284572001L), Color(4282532418L), Color(4280361249L)),
                listOf(Color(4294962158L), Color(4294954450L), Color(4293892762L), Color(4293227379L), Color(4293874512L), Color(4294198070L), Color(4293212469L), Color(4292030255L), Color(4291176488L), Color(4290190364L)),
                listOf(Color(4294763756L), Color(4294491088L), Color(4294217649L), Color(4293943954L), Color(4293673082L), Color(4293467747L), Color(4292352864L), Color(4290910299L), Color(4289533015L), Color(4287106639L)),
                listOf(Color(4294174197L), Color(4292984551L), Color(4291728344L), Color(4290406600L), Color(4289415100L), Color(4288423856L), Color(4287505578L), Color(4286259106L), Color(4285143962L), Color(4283045004L)),
                listOf(Color(4293781494L), Color(4291937513L), Color(4289961435L), Color(4287985101L), Color(4286470082L), Color(4284955319L), Color(4284364209L), Color(4283510184L), Color(4282722208L), Color(4281408402L)),
                listOf(Color(4293454582L), Color(4291152617L), Color(4288653530L), Color(4286154443L), Color(4284246976L), Color(4282339765L), Color(4281944491L), Color(4281352095L), Color(4280825235L), Color(4279903102L)),
                listOf(Color(4293128957L), Color(4290502395L), Color(4287679225L), Color(4284790262L), Color(4282557941L), Color(4280391411L), Color(4280191205L), Color(4279858898L), Color(4279592384L), Color(4279060385L)),
                listOf(Color(4292998654L), Color(4289979900L), Color(4286698746L), Color(4283417591L), Color(4280923894L), Color(4278430196L), Color(4278426597L), Color(4278356177L), Color(4278351805L), Color(4278278043L)),
                listOf(Color(4292933626L), Color(4289915890L), Color(4286635754L), Color(4283289825L), Color(4280731354L), Color(4278238420L), Color(4278234305L), Color(4278228903L), Color(4278223759L), Color(4278214756L)),
                listOf(Color(4292932337L), Color(4289912795L), Color(4286630852L), Color(4283283116L), Color(4280723098L), Color(4278228616L), Color(4278225275L), Color(4278221163L), Color(4278217052L), Color(4278209856L)),
                listOf(Color(4293457385L), Color(4291356361L), Color(4289058471L), Color(4286695300L), Color(4284922730L), Color(4283215696L), Color(4282622023L), Color(4281896508L), Color(4281236786L), Color(4279983648L)),
                listOf(Color(4294047977L), Color(4292668872L), Color(4291158437L), Color(4289648001L), Color(4288466021L), Color(4287349578L), Color(4286362434L), Color(4285046584L), Color(4283796271L), Color(4281559326L)),
                listOf(Color(4294573031L), Color(4293981379L), Color(4293324444L), Color(4292667253L), Color(4292141399L), Color(4291681337L), Color(4290824755L), Color(4289705003L), Color(4288584996L), Color(4286740247L)),
                listOf(Color(4294966759L), Color(4294965700L), Color(4294964637L), Color(4294963574L), Color(4294962776L), Color(4294961979L), Color(4294826037L), Color(4294688813L), Color(4294551589L), Color(4294278935L)),
                listOf(Color(4294965473L), Color(4294962355L), Color(4294959234L), Color(4294956367L), Color(4294953512L), Color(4294951175L), Color(4294947584L), Color(4294942720L), Color(4294938368L), Color(4294930176L)),
                listOf(Color(4294964192L), Color(4294959282L), Color(4294954112L), Color(4294948685L), Color(4294944550L), Color(4294940672L), Color(4294675456L), Color(4294278144L), Color(4293880832L), Color(4293284096L)),
                listOf(Color(4294699495L), Color(4294954172L), Color(4294945681L), Color(4294937189L), Color(4294930499L), Color(4294924066L), Color(4294201630L), Color(4293282329L), Color(4292363029L), Color(4290721292L)),
                listOf(Color(4293913577L), Color(4292332744L), Color(4290554532L), Color(4288776319L), Color(4287458915L), Color(4286141768L), Color(4285353025L), Color(4284301367L), Color(4283315246L), Color(4282263331L)),
                listOf(Color(4293718001L), Color(4291811548L), Color(4289773253L), Color(4287669422L), Color(4286091420L), Color(4284513675L), Color(4283723386L), Color(4282735204L), Color(4281812815L), Color(4280693304L)))
    }
}

/*
 * Renders build records as Material 3 cards for a Compose UI. BuildCard is the entry point: it
 * lays out one Build's version, status, date, publisher, pipeline, commit, issue and branch data.
 * It delegates to StatusCard for the colored status badge, BuildInfoCard for bordered text boxes
 * and UserAvatar for the publisher picture. No state is kept between compositions; every value
 * shown comes from the Build passed in, and the only outward effect is the onInstall callback
 * fired by the optional Install button. Drawable images are looked up by resource name at runtime
 * against the current Context's package.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import deliver.io.core.data.api.models.BuildStatus
import deliver.io.core.domain.models.Build
import deliver.io.core.domain.models.User

import animation.DeliverBody
import animation.DeliverButton
import animation.DeliverLargeBody
import animation.MaterialPalette

/**
 * Shared composables for showing builds, their status and their publisher.
 */
object CoreComponents {

    /**
     * Builds one build card. The header row keeps version and status on the left and, only when
     * showInstall is true, an Install button on the right, pushed apart by SpaceBetween. onInstall
     * receives the same Build instance that was rendered, so callers can read its binary or other
     * fields. Its default does nothing, so showInstall without a callback gives a button whose
     * only effect is the printed line.
     */
    @Composable
    fun BuildCard(
        modifier: Modifier = Modifier,
        build: Build,
        showInstall: Boolean = false,
        onInstall: (Build) -> Unit = {},
        ) {

        // The caller's modifier goes on the outer Box, so sizing and padding from outside wrap the
        // whole card, while the inner Card always fills the Box's width.
        Box(modifier = modifier
            .border(1.dp, Color.Transparent, shape = RoundedCornerShape(25.dp)),
            contentAlignment = Alignment.TopStart) {
            Card (
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors().copy(containerColor = Color.White) ,
            ) {
                Column (modifier = Modifier
                    .fillMaxSize()
                    .padding(15.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row (modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween){
                        Row (verticalAlignment = Alignment.CenterVertically) {
                            DeliverLargeBody(modifier = Modifier, text = build.version)
                            Spacer(modifier = Modifier.width(5.dp))
                            StatusCard(build.status)
                        }
                        if (showInstall) {
                            Spacer(modifier = Modifier.height(10.dp))
                            DeliverButton(
                                text = "Install",
                                icon = {
                                    val context = LocalContext.current
                                    Image(
                                        painter = painterResource(
                                            id = context.resources.getIdentifier(
                                                "download",
                                                "drawable",
                                                context.packageName
                                            )
                                        ),
                                        contentDescription = null,
                                        colorFilter = ColorFilter.tint(Color.White)
                                    )
                                    Spacer(modifier = Modifier.width(5.dp))
                                },
                                onClick = {
                                    println("Install request for binary=${build.binary}")
                                    onInstall(build)
                                }
                            )
                        }
                    }
                    DeliverBody(modifier = Modifier, text = build.createdAt)
                    Spacer(modifier = Modifier.height(10.dp))
                    // Min intrinsic height makes this row as tall as its tallest child. That gives
                    // fillMaxHeight in the publisher column a bounded height, and with
                    // SpaceBetween the avatar then sits at the bottom, level with the bottom of
                    // the pipeline and commit cards.
                    Row (modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceBetween) {
                        Column (modifier = Modifier.fillMaxHeight(),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start){
                            DeliverBody(text = "Publisher", fontWeight = FontWeight.Bold)
                            Spacer(modifier = Modifier.height(5.dp))
                            UserAvatar(modifier = Modifier.padding(5.dp), user = build.committer)
                        }
                        Row (verticalAlignment = Alignment.Top){
                            Column (verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.Start){
                                DeliverBody(text = "Pipeline", fontWeight = FontWeight.Bold)
                                Spacer(modifier = Modifier.height(5.dp))
                                // An empty content lambda makes the card show only the title text.
                                BuildInfoCard(title = build.pipelineId) {}
                            }
                            Spacer(modifier = Modifier.width(5.dp))
                            Column (verticalArrangement = Arrangement.SpaceBetween,
                                horizontalAlignment = Alignment.Start){
                                DeliverBody(text = "Commit hash", fontWeight =  FontWeight.Bold)
                                Spacer(modifier = Modifier.height(5.dp))
                                BuildInfoCard(title = build.commitHash) {}
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    DeliverBody(text = "Tracker issue", fontWeight = FontWeight.Bold)
                    DeliverBody(text = build.customerIssue)
                    Spacer(modifier = Modifier.height(10.dp))
                    DeliverBody(text = "Branch", fontWeight = FontWeight.Bold)
                    DeliverBody(text = build.branch)
                    Spacer(modifier = Modifier.height(5.dp))
                    DeliverBody(text = "Commit Message", fontWeight = FontWeight.Bold)
                    DeliverBody(text = build.commitMessage)
                }


            }
        }

    }

    @Composable
    fun StatusCard(status: BuildStatus) {
            // Both when expressions are exhaustive over BuildStatus with no else branch. Adding a
            // status constant therefore stops compiling until it is given both a background color
            // and a text color here.
            val color = when (status) {
            BuildStatus.NEW -> MaterialPalette.swatch60
            BuildStatus.OK -> MaterialPalette.swatch59
            BuildStatus.KO -> MaterialPalette.swatch61
            BuildStatus.TESTING -> MaterialPalette.swatch62
        }
        val textColor = when (status) {
            BuildStatus.NEW -> MaterialPalette.swatch64
            BuildStatus.OK -> MaterialPalette.swatch63
            BuildStatus.KO -> MaterialPalette.swatch65
            BuildStatus.TESTING -> MaterialPalette.swatch66
        }
        // An Int passed to RoundedCornerShape is a percentage of the shorter side, so the corners
        // scale with the badge size. Container, content and border share one color, so the badge
        // reads as a single solid shape, and the label's contrast comes only from the textColor
        // passed below.
        Card(shape = RoundedCornerShape(25),
            colors = CardDefaults.cardColors().copy(containerColor = color, contentColor = color),
            border = BorderStroke(1.dp, color)
        ) {
            DeliverBody(
                modifier = Modifier.padding(5.dp),
                text = status.name,
                fontWeight = FontWeight.Bold,
                color = textColor
            )
        }
    }

    /**
     * Draws a white box with the title centered above optional content. Its border uses the
     * theme's secondaryContainer color, so it follows the active color scheme. The modifier
     * applies to the Card, not to the inner Column.
     */
    @Composable
    fun BuildInfoCard(modifier: Modifier = Modifier, title: String, content: @Composable () -> Unit) {
        Card(
            shape = RoundedCornerShape(25),
            colors = CardDefaults.cardColors().copy(containerColor = Color.White),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondaryContainer),
            modifier = modifier
        ) {
            Column(modifier = Modifier.padding(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top ) {
                DeliverBody(text = title)
                content()
            }

        }
    }

    /**
     * Shows the user's avatar bitmap cropped into a 30 by 30 dp rounded square. A null user and a
     * user whose avatar is null both fall back to the bundled drawable named "avatar".
     */
    @Composable
    fun UserAvatar(modifier: Modifier = Modifier, user: User?) {
        // Reading avatar into a local val allows a smart cast to non-null in the else branch,
        // which a property read through user could not guarantee.
        val avatar = user?.avatar
        if ( avatar == null) {
            val context = LocalContext.current
            Image(
                painter = painterResource(
                    id = context.resources.getIdentifier(
                        "avatar",
                        "drawable",
                        context.packageName
                    )
                ),
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = modifier
                    .border(1.dp, Color.Black, RoundedCornerShape(10.dp))
                    .width(30.dp)
                    .height(30.dp)
                    .clip(RoundedCornerShape(10.dp))
            )
        } else {
            Image(
                bitmap = avatar,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = modifier
                    .width(30.dp)
                    .height(30.dp)
                    .clip(RoundedCornerShape(10.dp))
            )
        }
    }

}

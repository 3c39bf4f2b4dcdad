/*
 * Robolectric tests drive MainActivity's Compose screen the way a user would, by typing into the
 * Site, Username and Password fields and clicking buttons. They then check the result through
 * on-screen text, vertical order and what is left in the fields. Each test gets a new activity
 * from the rule, so the sample entries are present and no earlier saves carry over.
 */
package com.jalvovex.vaultlock

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
// Tall enough that the list shows the saved entries and both samples
@Config(qualifiers = "w400dp-h1000dp")
class MainActivityTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun save(site: String, user: String, password: String) {
        rule.onNodeWithText("Site").performTextInput(site)
        rule.onNodeWithText("Username").performTextInput(user)
        rule.onNodeWithText("Password").performTextInput(password)
        rule.onNodeWithText("Save").performClick()
    }

    /**
     * Gives the node's top edge in root coordinates, so a smaller value means higher on screen;
     * the text must match exactly one node.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    /**
     * Gives the text of every editable node in tree order, which the tests take to be Site,
     * Username, Password.
     */
    private fun fields() = rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().map { it.config[SemanticsProperties.EditableText].text }

    @Test
    fun launchShowsHeaderAndSamples() {
        rule.onNodeWithText("VaultLock").assertExists()
        rule.onNodeWithText("Your logins, kept on this device").assertExists()
        assertTrue(top("mail.example") < top("bank.example"))
    }

    @Test
    fun saveTrimsAndPutsNewestFirst() {
        save(" a.example ", " alice ", "p1")
        save(" b.example ", " bob ", "p2")
        // The newer entry sits above the older one, and both sit above the samples; exact matches
        // on the untrimmed words show that the spaces were removed.
        assertTrue(top("b.example") < top("bob") && top("bob") < top("a.example") && top("alice") < top("mail.example"))
        // A successful save clears all three inputs.
        assertEquals(listOf("", "", ""), fields())
    }

    @Test
    fun blankFieldSavesNothing() {
        save("  ", "u", "p")
        // The form is not cleared, so nothing was saved.
        assertEquals(listOf("  ", "u"), fields().take(2))
    }

    @Test
    fun revealShowsSavedPasswordsOnlyWhileOn() {
        save("s", "u", "s3cret")
        // The saved password stays masked until Show is clicked, and then the button reads Hide.
        rule.onNodeWithText("s3cret").assertDoesNotExist()
        rule.onNodeWithText("••••••").assertExists()
        rule.onNodeWithText("Show").performClick()
        rule.onNodeWithText("Hide").assertExists()
        rule.onNodeWithText("s3cret").assertExists()
        rule.onNodeWithText("Hide").performClick()
        rule.onNodeWithText("s3cret").assertDoesNotExist()
        rule.onNodeWithText("••••••").assertExists()
    }
}

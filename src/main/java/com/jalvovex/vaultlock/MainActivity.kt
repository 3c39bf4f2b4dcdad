/*
 * Shows one screen where the user enters a site, username and password, saves them into a list
 * held in memory, and sees the saved entries below the form. MainActivity sets FeatureScreen as
 * its content, and FeatureScreen draws Header above a form and a list. All form and list state is
 * kept with remember, so it lasts only as long as the composition. A single reveal flag controls
 * masking in both the password field and the list.
 */
package com.jalvovex.vaultlock

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The accent colour tints the page gradient, the header gradient, each username and the
        // Save button.
        setContent { FeatureScreen(getString(R.string.app_name), "Your logins, kept on this device", Color(0xFF0F766E), Color(0xFFCCFBF1)) }
    }
}

/**
 * Being a data class, two entries with the same three strings compare equal, but the list still
 * keeps both.
 */
private data class Cred(val site: String, val user: String, val password: String)

@Composable
fun FeatureScreen(name: String, tagline: String, accent: Color, taglineColor: Color) {
    var site by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    /**
     * This one flag is read by the password field, the chip label and every card in the list.
     */
    var reveal by remember { mutableStateOf(false) }
    /**
     * The seed passwords are literal bullet strings, so they show eight bullets whether or not
     * reveal is on.
     */
    val credentials = remember { mutableStateListOf(Cred("mail.example", "sample.user", "••••••••"), Cred("bank.example", "primary", "••••••••")) }
    Column(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(accent.copy(alpha = 0.15f), Color(0xFFF8FAFC))))) {
        Header(name, tagline, accent, taglineColor)
        // weight(1f) makes this column fill the height left below the header, which bounds the
        // LazyColumn so it scrolls inside it.
        Column(Modifier.padding(16.dp).weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Stored only on this device. Replace demo passwords before real use.", color = Color(0xFF64748B))
            OutlinedTextField(site, { site = it }, Modifier.fillMaxWidth(), label = { Text("Site") })
            OutlinedTextField(user, { user = it }, Modifier.fillMaxWidth(), label = { Text("Username") })
            OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, visualTransformation = if (reveal) VisualTransformation.None else PasswordVisualTransformation())
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                FilterChip(selected = reveal, onClick = { reveal = !reveal }, label = { Text(if (reveal) "Hide" else "Show") })
                // Saves only if all three fields are non-blank. Site and user are trimmed, but the
                // password is kept as typed, so " ab " stays four characters. Each new entry goes
                // to index 0, putting the newest first, and the fields are then cleared.
                Button(onClick = { if (site.isNotBlank() && user.isNotBlank() && password.isNotBlank()) { credentials.add(0, Cred(site.trim(), user.trim(), password)); site = ""; user = ""; password = "" } }, colors = ButtonDefaults.buttonColors(containerColor = accent)) { Text("Save") }
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // When masked, the card shows one bullet per character, so "hunter2" appears as
                // seven bullets.
                items(credentials) { c -> Card { Column(Modifier.padding(12.dp)) { Text(c.site, fontWeight = FontWeight.Bold); Text(c.user, color = accent); Text(if (reveal) c.password else "\u2022".repeat(c.password.length), color = Color(0xFF546E7A)) } } }
            }
        }
    }
}

@Composable
fun Header(name: String, tagline: String, accent: Color, taglineColor: Color) = Column(Modifier.fillMaxWidth().background(Brush.horizontalGradient(listOf(Color(0xFF0F172A), accent))).statusBarsPadding().padding(20.dp)) {
    Text(name, color = Color.White, style = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold))
    Text(tagline, color = taglineColor, style = MaterialTheme.typography.bodyLarge)
}

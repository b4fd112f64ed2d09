/*
 * Sends one HTML email over authenticated SMTP to a comma-separated recipient list. Construction
 * resolves the sender and server from the settings, falling back to defaults when they are blank,
 * and writes the server into a field shared by all instances. send then builds a new session whose
 * authenticator fetches credentials from the settings when the server asks for them. send reports
 * the outcome as a string: "no_error" on success, otherwise the exception message.
 */
package ro.renvifen.lemonpos.utils

import java.util.Calendar
import java.util.Properties
import java.util.StringTokenizer

import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart

import ro.renvifen.lemonpos.model.Config

class MailService(private val toList: String, private val htmlBody: String, private val subject: String) {

    /**
     * Used as both the From and the Reply-To address; init replaces it when the setting is blank
     * or only whitespace.
     */
    private var from: String = Config.getSettingsString("EMAIL_USER")

    init {
        // Re-read on every mail, so a changed server setting is used from the next send.
        SMTP_SERVER = Config.getSettingsString("EMAIL_SERVER")
        // Fall back to default sender and server when the settings are blank
        if (from.trim { it <= ' ' }.isEmpty()) {
            from = "no-reply@sender.example"
        }

        if (SMTP_SERVER.trim { it <= ' ' }.isEmpty()) {
            SMTP_SERVER = "mail.sender.example"
        }
    }

    /**
     * Credentials are read when the session requests them during send, not when the mail is built,
     * so they come from the current settings.
     */
    private class SMTPAuthenticator : Authenticator() {
        override fun getPasswordAuthentication(): PasswordAuthentication {
            var emailUserName: String = Config.getSettingsString("EMAIL_USER")
            var emailAccPassword: String = Config.getSettingsString("EMAIL_PASSWORD")
            // Default account is used unless both user and password are configured
            if (emailUserName.trim { it <= ' ' }.isNotEmpty()) {
                if (emailAccPassword.trim { it <= ' ' }.isEmpty()) {
                    emailUserName = "no-reply@sender.example"
                    emailAccPassword = "PLACEHOLDER_PASSWORD"
                }
            } else {
                emailUserName = "no-reply@sender.example"
                emailAccPassword = "PLACEHOLDER_PASSWORD"
            }
            return PasswordAuthentication(emailUserName, emailAccPassword)
        }
    }

    fun send(): String? {
        try {
            val props = Properties()
            props["mail.smtp.host"] = SMTP_SERVER
            props["mail.user"] = from

            props["mail.smtp.starttls.enable"] = "true"
            props["mail.smtp.auth"] = "true"
            // The port setting is passed as read, with no default, and the same value also sets
            // the socket factory port.
            props["mail.smtp.port"] = Config.getSettingsString("EMAIL_SMTP_PORT")
            props["mail.smtp.socketFactory.port"] = Config.getSettingsString("EMAIL_SMTP_PORT")

            props["mail.smtp.socketFactory.class"] = "javax.net.ssl.SSLSocketFactory"

            // getInstance creates a new session, so the current properties and
            // authenticator are used for every send.
            val session = Session.getInstance(props, SMTPAuthenticator())

            val message = MimeMessage(session)
            message.setFrom(InternetAddress(from, "LemonPOS"))

            message.replyTo = arrayOf(InternetAddress(from, "LemonPOS"))
            message.sentDate = Calendar.getInstance().time

            val st = StringTokenizer(toList, ",")
            // Sized from countTokens before any token is consumed, so the loop fills every slot
            // exactly once.
            val toAddress = arrayOfNulls<InternetAddress>(st.countTokens())

            var i = 0
            while (st.hasMoreTokens()) {
                toAddress[i] = InternetAddress(st.nextToken())
                i++
            }

            message.setRecipients(Message.RecipientType.TO, toAddress)
            message.subject = subject

            val mp = MimeMultipart("related")
            val tekst = MimeBodyPart()
            tekst.setContent(htmlBody, "text/html")
            mp.addBodyPart(tekst)

            message.setContent(mp)
            Transport.send(message)


            return "no_error"
        } catch (e: Exception) {
            e.printStackTrace()
            return e.message
        }

    }

    companion object {

        /**
         * Shared by every instance; init reads it again from the settings for each mail.
         */
        private var SMTP_SERVER: String = Config.getSettingsString("EMAIL_SERVER")
    }
}

/*
 * Sends mail through MailingSupport to a GreenMail SMTP server on a free loopback port, with
 * Spring's JavaMailSenderImpl pointed at that port and an asynchronous executor. A single message,
 * an array of messages and a message preparator are sent, and the test waits until all four arrive
 * before reading them.
 */
package com.draritor.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * MailingSupport with Spring's JavaMailSenderImpl and an asynchronous TaskExecutor, sending to GreenMail as the SMTP
 * server on a free loopback port.
 */
public class MailingSupportTest {
	private GreenMail greenMail;
	private MailingSupport mailingSupport;

	@Before
	public void start() {
		// Port 0 with dynamicPort lets the server choose a free port, which is read back once it
		// has started.
		greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
		mailSender.setHost("127.0.0.1");
		mailSender.setPort(greenMail.getSmtp().getPort());
		mailingSupport = new MailingSupport();
		mailingSupport.setMailSender(mailSender);
		// SimpleAsyncTaskExecutor runs each send on a new thread, so the sends return before the
		// mail arrives.
		mailingSupport.setTaskExecutor(new SimpleAsyncTaskExecutor());
	}

	@After
	public void stop() {
		greenMail.stop();
	}

	private static SimpleMailMessage message(String to, String subject, String text) {
		SimpleMailMessage message = new SimpleMailMessage();
		message.setFrom("shop@example.com");
		message.setTo(to);
		message.setSubject(subject);
		message.setText(text);
		return message;
	}

	@Test
	public void simpleMessagesAndPreparedMessageArrive() throws Exception {
		mailingSupport.send(message("ann@example.com", "Order", "Your order"));
		mailingSupport.send(new SimpleMailMessage[] { message("bob@example.com", "Invoice", "Your invoice"),
				message("cem@example.com", "Receipt", "Your receipt") });
		mailingSupport.send(mimeMessage -> {
			MimeMessageHelper helper = new MimeMessageHelper(mimeMessage);
			helper.setFrom("shop@example.com");
			helper.setTo("dan@example.com");
			helper.setSubject("Parcel");
			helper.setText("Your parcel");
		});

		// Waits up to ten seconds for four messages: one single, the two of the array and the
		// prepared one.
		assertTrue(greenMail.waitForIncomingEmail(10000, 4));
		// The messages can arrive in any order because they are sent on separate threads, so they
		// are gathered into a sorted set.
		Set<String> received = new TreeSet<>();
		for (MimeMessage message : greenMail.getReceivedMessages())
			received.add(message.getRecipients(Message.RecipientType.TO)[0] + " " + message.getSubject() + " " + String.valueOf(message.getContent()).trim());
		assertEquals(Set.of("ann@example.com Order Your order", "bob@example.com Invoice Your invoice",
				"cem@example.com Receipt Your receipt", "dan@example.com Parcel Your parcel"), received);
	}
}

package com.draritor.support;

import javax.mail.internet.MimeMessage;

import org.springframework.core.task.TaskExecutor;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessagePreparator;

/**
 * <p>
 * MailingSupport introduces instrumental methods to provide asynchronous mail sending for JavaMailSender
 * implementations. All send methods of MailingSupport use a configured TaskExecutor implementation to
 * execute mail sending logic.
 * </p>
 * <p>
 * TaskExecutor is provided as a bean via setTaskExecutor method, JavaMailSender via setMailSender method.
 * Example Spring configuration for MailingSupport:
 * <code>
 * <bean id="mailingSupport" class="com.draritor.support.MailingSupport"> <property name="mailSender" ref="genericMessageSender"/>
 * <property name="taskExecutor" ref="taskExecutor"/> </bean> </code>
 * </p>
 */
public class MailingSupport {
	/**
	 * Both collaborators must be set before any send; mailSender is read only when the task runs.
	 */
	private JavaMailSender mailSender;
	private TaskExecutor taskExecutor;

	/**
	 * Sends a given simple mail message asynchronously
	 *
	 * @param message SimpleMailMessage
	 */
	public void send(final SimpleMailMessage message) {
		// Returns as soon as the executor accepts the task. Send failures are raised on the
		// executor's thread and, with an asynchronous executor, never reach the caller.
		taskExecutor.execute(new Runnable() {
			public void run() {
				mailSender.send(message);
			}
		});
	}

	/**
	 * Sends a given set of mail messages asynchronously
	 *
	 * @param messages SimpleMailMessage[]
	 */
	public void send(final SimpleMailMessage[] messages) {
		// The array is captured by reference, not copied; changing it before the task runs changes
		// what gets sent.
		taskExecutor.execute(new Runnable() {
			public void run() {
				mailSender.send(messages);
			}
		});
	}

	/**
	 * Sends a given mime mail message asynchronously
	 *
	 * @param mimeMessage MimeMessage
	 */
	public void send(final MimeMessage mimeMessage) {
		// The MimeMessage itself is handed over, so edits made after this call may still show up
		// in the sent mail.
		taskExecutor.execute(new Runnable() {
			public void run() {
				mailSender.send(mimeMessage);
			}
		});
	}

	/**
	 * Sends a given mime mail messages asynchronously
	 *
	 * @param mimeMessages MimeMessage[]
	 */
	public void send(final MimeMessage[] mimeMessages) {
		taskExecutor.execute(new Runnable() {
			public void run() {
				mailSender.send(mimeMessages);
			}
		});
	}

	/**
	 * asynchronous sends the message specified by the given MimeMessagePreparator instance
	 *
	 * @param messagePreparator MimeMessagePreparator
	 */
	public void send(final MimeMessagePreparator messagePreparator) {
		// The preparator runs on the executor's thread, not the caller's.
		taskExecutor.execute(new Runnable() {
			public void run() {
				mailSender.send(messagePreparator);
			}
		});
	}

	/**
	 * Sends asynchronously the message specified by each of the given MimeMessagePreparator instances
	 *
	 * @param messagePreparators MimeMessagePreparator[]
	 */
	public void send(final MimeMessagePreparator[] messagePreparators) {
		taskExecutor.execute(new Runnable() {
			public void run() {
				mailSender.send(messagePreparators);
			}
		});
	}

	/**
	 * Configures JavaMailSender instance
	 *
	 * @param mailSender JavaMailSender
	 */
	public void setMailSender(JavaMailSender mailSender) {
		this.mailSender = mailSender;
	}

	/**
	 * Sets TaskExecutor instance
	 *
	 * @param taskExecutor
	 */
	public void setTaskExecutor(TaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
	}
}

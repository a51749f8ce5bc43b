/*
 * Swing launcher window that lets the user pick a data directory and start the server by calling
 * BranoraApp.main on a background thread with a "-datadir=" argument. It also shows a link-styled
 * button that opens a URI in the system browser, a read-only log area with a right-click Copy
 * menu, and a Quit button. Every component is placed with absolute bounds on a null-layout panel
 * inside a fixed 400x300 frame. main builds and shows the frame on the Swing event thread.
 */
package com.branora.server.core.gui;

import com.branora.server.BranoraApp;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Launcher extends JFrame {
	
	private static final long serialVersionUID = -815366227844212497L;

	private static final Logger logger = LoggerFactory.getLogger(Launcher.class);
	
	public Launcher() {
		initUI();
	}
	
	public final void initUI() {
		
		JPanel panel = new JPanel();
		getContentPane().add(panel);
		// With a null layout, each component is sized only by its own setBounds call; without one
		// it would get zero size and not appear.
		panel.setLayout(null);
		
		
		/*
		 * ---------------------------------------------------------
		 * - data path
		 * ----------------------------------------------------------
		 */
		JLabel dataPathLabel = new JLabel("Data Path: ");
		dataPathLabel.setBounds(20, 5, 70, 20);
		
		JTextField dataPathTextField = new JTextField();
		dataPathTextField.setText("C:\\matrify\\eclipse-indigo-workspaces\\matrify-server\\src.main.server.java\\com\\branora\\server\\model\\helper\\column");
		dataPathTextField.setBounds(90, 5, 260, 20);
		dataPathTextField.setBackground(Color.white);
		dataPathTextField.setOpaque(true);
		
		JButton filechooseButton = new JButton("...");
		filechooseButton.setBounds(360, 5, 20, 20);
		filechooseButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at the path currently in the field and allows only
				// directories. The field changes only when the user approves a selection.
				JFileChooser chooser = new JFileChooser(dataPathTextField.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(Launcher.this) == JFileChooser.APPROVE_OPTION) {
					dataPathTextField.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		
		/*
		 * ---------------------------------------------------------
		 * - Start button
		 * ----------------------------------------------------------
		 */
		
		JButton startButton = new JButton("Start");
		startButton.setBounds(20, 30, 80, 30);
		startButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// The argument is built when the button is clicked, so it uses whatever the field
				// holds at that moment, for example "-datadir=D:\data".
				final String[] args = {"-datadir=" + dataPathTextField.getText()};
				// The server runs on a separate thread named "server", so the Swing event thread
				// stays free. Each click starts another such thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						BranoraApp.main(args);
					}
				}, "server").start();
			}
		});
		
		/*
		 * ---------------------------------------------------------
		 * - Quit button
		 * ----------------------------------------------------------
		 */
		
		JButton quitButton = new JButton("Quit");
		quitButton.setBounds(20, 220, 80, 30);
		quitButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// System.exit ends the JVM with status 0, which also runs any registered shutdown
				// hooks.
				System.exit(0);
			}
		});
		
		
		/*
		 * ---------------------------------------------------------
		 * - add components
		 * ----------------------------------------------------------
		 */
		panel.add(dataPathLabel);
		panel.add(dataPathTextField);
		panel.add(filechooseButton);
		panel.add(startButton);
		
		// A malformed URI only skips the link button; the rest of the window is still built.
		try {
			panel.add(createBrowserButton());
		} catch (URISyntaxException e) {
			logger.error("error adding button",e);
		}
		
		
		/*
		 * ---------------------------------------------------------
		 * - log
		 * ----------------------------------------------------------
		 */
		
		JLabel logLabel = new JLabel("Log:");
		logLabel.setBounds(20, 90, 360, 20);
		panel.add(logLabel);
		panel.add(createScrollPane());
		panel.add(quitButton);
		
		
		
		
		
		
		
		panel.setBackground(Color.white);
		
		setTitle("Branora Launcher");
		
		setSize(400, 300);
		setResizable(false);
		
		setLocationRelativeTo(null);
		// Closing the window ends the JVM just as the Quit button does.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}
	
	
	/**
	 * Creates a link-styled button that opens the URI in the system browser.
	 * @return the browser button
	 * @throws URISyntaxException if the URI is malformed
	 */
	private static JButton createBrowserButton() throws URISyntaxException
	{
		final URI uri = new URI("http://www.heise.de");
		
		final JButton browserButton = new JButton();
		// The HTML label renders the URI underlined in dark blue so the button looks like a
		// hyperlink.
		browserButton.setText("<HTML><FONT color=\"#000099\"><U>" + uri.toString() + "</U></FONT></HTML>");
		browserButton.setBounds(140, 70, 160, 30);
		browserButton.setHorizontalAlignment(SwingConstants.LEFT);
		browserButton.setBorderPainted(false);
		browserButton.setOpaque(true);
		browserButton.setBackground(Color.WHITE);
		browserButton.setToolTipText(uri.toString());
		browserButton.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// The browser opens only when both Desktop and its BROWSE action are supported;
				// otherwise the click does nothing.
				Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
				if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) 
				{
					try {
						desktop.browse(uri);
					} catch (Exception ex) {
						logger.error(ex.getMessage(), ex);
					}
				}
			}
		});
		
		return browserButton;
	}
	
	/**
	 * Creates the scrollable log area with a copy context menu.
	 * @return the scroll pane containing the log text area
	 */
	private static JScrollPane createScrollPane()
	{
		final JTextArea logTextarea = new JTextArea();
		logTextarea.setText("111\nkjkj\nhkjhkjhkjhkjh\nkjhkjhkjh\nkjhkjhkjhkh\nhkjh\nkjhkj\njkjhknjhkj\nkjklj\n222");
		logTextarea.setEditable(false);
		
		//text-area menu: copy-line
		final JPopupMenu menu = new JPopupMenu();
		
		final JMenuItem copyItem = new JMenuItem();
		// Reusing the text area's "copy-to-clipboard" action makes the menu item copy the area's
		// current selection; setText afterwards only replaces the label taken from the action.
		copyItem.setAction(logTextarea.getActionMap().get("copy-to-clipboard"));
		copyItem.setText("Copy");
		menu.add(copyItem);
		
		logTextarea.add(menu);
		logTextarea.addMouseListener(new MouseAdapter() 
		{
			@Override
			public void mouseClicked(MouseEvent e) 
			{
				//right-click
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					menu.show(logTextarea, e.getX(), e.getY());
					menu.setVisible(true);
				}
			}
		});

		JScrollPane logScrollpane = new JScrollPane(logTextarea);
		logScrollpane.setBounds(20, 110, 360, 100);	
		
		return logScrollpane;
	}
	
    public static void main(String[] args) 
    {
    	// invokeLater makes frame construction and display run on the Swing event thread.
    	SwingUtilities.invokeLater(new Runnable() 
		{
			@Override
			public void run() 
			{
				Launcher ex = new Launcher();
				ex.setVisible(true);
			}
		});
    }
}

/*
 * Swing panel that lets the user set five multiplied risk factors for one Risk model instance and
 * shows their product live. Four factors each pair a slider, holding hundredths as integers, with
 * a text field; the fifth, experience, has only a text field. A slider move writes formatted text,
 * and one shared document listener parses every field change, stores the factor, moves the slider
 * back and recomputes the product; isKeyInput stops that loop from feeding back into the field.
 * saveValues pushes the factors into the model, while restoreValues and the Observer callback pull
 * them back. confirmationNeeded and invalidInput report high or unparseable values to a caller.
 */
package gui;

import guiObjects.HelpButton;

import mivafen.DocumentAdapter;

import interfaces.InvalidTextInput;
import interfaces.NeedConfirm;
import interfaces.Synchronizable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import main.Logger;

import model.Risk;

import verifier.DoubleInputVerifier;

/**
 * Each factor's text field drives its double field; the four sliders only mirror the bounded
 * factors and carry no state of their own.
 */
public class RiskPanel extends JPanel implements Synchronizable, NeedConfirm, InvalidTextInput, Observer {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to Risk.getInstance on every model access in this class, so the panel reads and
	 * writes one model instance.
	 */
	private int model_index;
	/**
	 * True while a field's document change is being handled; the slider listeners return early
	 * while it is set, and textFieldDocumentChanged or the listener's catch block clears it again.
	 */
	private boolean isKeyInput = false;
	/**
	 * Last successfully parsed value of each factor, starting at 1 to match the "1.00" the fields
	 * are built with; a failed parse leaves the previous value in place.
	 */
	private double weather = 1;
	private double audition = 1;
	private double effects = 1;
	private double location = 1;
	private double experience = 1;
	/**
	 * Product of the factors at the last setConfirmed call; confirmationNeeded compares against it
	 * so the same high product is flagged only once.
	 */
	private double confirmedValue = 1;

	private JLabel jLabel2;
	private JLabel jLabel5;
	private JLabel jLabel3;
	private JTextField auditionTextField;
	private HelpButton effectsHelpButton;
	private HelpButton auditionHelpButton;
	private HelpButton weatherHelpButton;
	private JTextField weatherTextField;
	private HelpButton experienceHelpButton;
	private HelpButton locationHelpButton;
	private JTextField riskFactorTextField;
	private JLabel jLabel6;
	private JSeparator jSeparator1;
	private JTextField experienceTextField;
	private JTextField locationTextField;
	private JTextField effectsTextField;
	private JLabel jLabel4;
	private JSlider weatherSlider;
	private JSlider locationSlider;
	private JSlider effectsSlider;
	private JSlider auditionSlider;
	private JLabel jLabel1;


	/**
	 * initGUI must run first because customInitGUI uses the text fields it creates. The
	 * observer is registered last, so no update can reach a half-built panel.
	 */
	public RiskPanel(int index) {
		super();
		model_index = index;
		initGUI();
		customInitGUI();
		Risk.getInstance(model_index).addObserver(this);
	}

	@Override
	protected void finalize() throws Throwable {
		// Removes this panel from the model's observers when the panel is finalized, so the model
		// stops calling update on it.
		Risk.getInstance(model_index).deleteObserver(this);
		super.finalize();
	}

	private void customInitGUI() {
		// The second and third arguments match the slider ranges set in initGUI: 100–200 on a
		// slider is 1.00–2.00 here, and the effects slider's 100–1000 is 1.00–10.00.
		weatherTextField.setInputVerifier(new DoubleInputVerifier(2, 1.0, 2.0));
		auditionTextField.setInputVerifier(new DoubleInputVerifier(2, 1.0, 2.0));
		effectsTextField.setInputVerifier(new DoubleInputVerifier(2, 1.0, 10.0));
		locationTextField.setInputVerifier(new DoubleInputVerifier(2, 1.0, 2.0));
		// Experience has no slider, and its only bound here is 0.0 at the low end.
		experienceTextField.setInputVerifier(new DoubleInputVerifier(2, 0.0, Double.MAX_VALUE));

		// The name property tags each document so the single shared listener below can tell which
		// field fired; textFieldDocumentChanged branches on exactly these strings.
		weatherTextField.getDocument().putProperty("name", "weather");
		auditionTextField.getDocument().putProperty("name", "audition");
		effectsTextField.getDocument().putProperty("name", "effects");
		locationTextField.getDocument().putProperty("name", "location");
		experienceTextField.getDocument().putProperty("name", "experience");

		// isKeyInput keeps the slider listeners from rewriting the field while it is being edited
		DocumentAdapter docAdap = new DocumentAdapter() {
			@Override
			public void insertUpdate(DocumentEvent de) {
				// JTextField.setText replaces text as a remove followed by an insert, so a slider
				// move reaches this listener twice: the remove sees an empty field,
				// Double.parseDouble throws and the catch resets the flag, then the insert parses
				// the new text.
				try {
					isKeyInput = true;
					String name = (String) de.getDocument().getProperty("name");
					textFieldDocumentChanged(name);
				}
				catch (Exception e) {
					// Text that does not parse leaves the sliders free to rewrite the field.
					isKeyInput = false;
				}
			}

			@Override
			public void removeUpdate(DocumentEvent de) {
				// Deleting characters also comes through here, so partial input is parsed too:
				// cutting "1.5" to "1." parses as 1.0 and moves the slider to 100.
				try {
					isKeyInput = true;
					String name = (String) de.getDocument().getProperty("name");
					textFieldDocumentChanged(name);
				}
				catch (Exception e) {
					isKeyInput = false;
				}
			}
		};
		// One listener instance serves all five fields; the name property, not the listener,
		// carries which field changed.
		weatherTextField.getDocument().addDocumentListener(docAdap);
		auditionTextField.getDocument().addDocumentListener(docAdap);
		effectsTextField.getDocument().addDocumentListener(docAdap);
		locationTextField.getDocument().addDocumentListener(docAdap);
		experienceTextField.getDocument().addDocumentListener(docAdap);
	}

	private void initGUI() {
		try {
			// GroupLayout needs every component created before setVerticalGroup and
			// setHorizontalGroup are called at the end, so all widgets are built first.
			GroupLayout thisLayout = new GroupLayout(this);
			this.setLayout(thisLayout);
			this.setPreferredSize(new java.awt.Dimension(495, 260));
			
			jLabel1 = new JLabel();
			jLabel1.setText("Wetter:");
			jLabel1.setFont(new java.awt.Font("Verdana",0,12));
			
			jLabel2 = new JLabel();
			jLabel2.setText("Publikum:");
			jLabel2.setFont(new java.awt.Font("Verdana",0,12));
			
			jLabel3 = new JLabel();
			jLabel3.setText("Massen-Effekte:");
			jLabel3.setFont(new java.awt.Font("Verdana",0,12));
			
			jLabel4 = new JLabel();
			jLabel4.setText("Versammlungsstätte:");
			jLabel4.setFont(new java.awt.Font("Verdana",0,12));
			
			jLabel5 = new JLabel();
			jLabel5.setText("Erfahrungswert:");
			jLabel5.setFont(new java.awt.Font("Verdana",0,12));
			
			weatherSlider = new JSlider();
			weatherSlider.setMaximum(200);
			weatherSlider.setMinimum(100);
			weatherSlider.setValue(100);
			// With major ticks every 100 and minor ticks every 50, marks fall on each whole and
			// half factor value, e.g. 1.0, 1.5, 2.0.
			weatherSlider.setMajorTickSpacing(100);
			weatherSlider.setMinorTickSpacing(50);
			weatherSlider.setPaintTicks(true);
			// The listener is added after setValue(100), so building the slider does not call
			// weatherSliderStateChanged, which would need weatherTextField, created only further
			// down.
			weatherSlider.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent evt) {
					weatherSliderStateChanged(evt);
				}
			});
			
			jSeparator1 = new JSeparator();
			
			locationHelpButton = new HelpButton();
			locationHelpButton.setText("?");
			locationHelpButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					locationHelpButtonActionPerformed(evt);
				}
			});
			
			experienceHelpButton = new HelpButton();
			experienceHelpButton.setText("?");
			experienceHelpButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					experienceHelpButtonActionPerformed(evt);
				}
			});
			
			jLabel6 = new JLabel();
			jLabel6.setText("Risiko-Faktor:");
			jLabel6.setFont(new java.awt.Font("Verdana",0,12));
			
			riskFactorTextField= new JTextField();
			// The only place the risk text comes straight from the model; after that
			// textFieldDocumentChanged recomputes it from the panel's own factors.
			riskFactorTextField.setText(Risk.getInstance(model_index).getRiskFactorString());
			riskFactorTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			// Read-only and borderless so the product reads like a label while still lining up on
			// the baseline with its caption.
			riskFactorTextField.setEditable(false);
			riskFactorTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			riskFactorTextField.setFont(new java.awt.Font("Verdana",0,12));
			
			weatherHelpButton = new HelpButton();
			weatherHelpButton.setText("?");
			weatherHelpButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					weatherHelpButtonActionPerformed(evt);
				}
			});
			
			auditionHelpButton = new HelpButton();
			auditionHelpButton.setText("?");
			auditionHelpButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					auditionHelpButtonActionPerformed(evt);
				}
			});
			
			effectsHelpButton = new HelpButton();
			effectsHelpButton.setText("?");
			effectsHelpButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					effectsHelpButtonActionPerformed(evt);
				}
			});
			
			auditionSlider = new JSlider();
			auditionSlider.setMaximum(200);
			auditionSlider.setMinimum(100);
			auditionSlider.setValue(100);
			auditionSlider.setMajorTickSpacing(100);
			auditionSlider.setMinorTickSpacing(50);
			auditionSlider.setPaintTicks(true);
			auditionSlider.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent evt) {
					auditionSliderStateChanged(evt);
				}
			});
			
			effectsSlider = new JSlider();
			// Effects spans 100–1000, i.e. factor 1.00–10.00, a far wider range than the other
			// sliders; with major spacing 100 there is a tick at each whole factor.
			effectsSlider.setMaximum(1000);
			effectsSlider.setMinimum(100);
			effectsSlider.setValue(100);
			effectsSlider.setMajorTickSpacing(100);
			effectsSlider.setMinorTickSpacing(50);
			effectsSlider.setPaintTicks(true);
			effectsSlider.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent evt) {
					effectsSliderStateChanged(evt);
				}
			});
			
			locationSlider = new JSlider();
			locationSlider.setMaximum(200);
			locationSlider.setMinimum(100);
			locationSlider.setValue(100);
			locationSlider.setMajorTickSpacing(100);
			locationSlider.setMinorTickSpacing(50);
			locationSlider.setPaintTicks(true);
			locationSlider.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent evt) {
					locationSliderStateChanged(evt);
				}
			});
			
			weatherTextField = new JTextField();
			// Matches slider value 100 and the factor default of 1. The document listener is
			// attached later in customInitGUI, so this setText does not run
			// textFieldDocumentChanged.
			weatherTextField.setText("1.00");
			weatherTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			weatherTextField.setFont(new java.awt.Font("Verdana",0,12));
			
			auditionTextField = new JTextField();
			auditionTextField.setText("1.00");
			auditionTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			auditionTextField.setFont(new java.awt.Font("Verdana",0,12));
			
			effectsTextField = new JTextField();
			effectsTextField.setText("1.00");
			effectsTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			effectsTextField.setFont(new java.awt.Font("Verdana",0,12));
			
			locationTextField = new JTextField();
			locationTextField.setText("1.00");
			locationTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			locationTextField.setFont(new java.awt.Font("Verdana",0,12));

			// With no slider, the experience factor changes only through typing or restoreValues.
			experienceTextField = new JTextField();
			experienceTextField.setText("1.00");
			experienceTextField.setHorizontalAlignment(SwingConstants.TRAILING);
			experienceTextField.setFont(new java.awt.Font("Verdana",0,12));
			// Vertical layout: each of the four slider rows puts label, field and help button on
			// one baseline beside the slider; the experience row has no slider, and the separator
			// and the risk row follow it.
			thisLayout.setVerticalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			            .addComponent(jLabel1, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
			            .addComponent(weatherTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			            .addComponent(weatherHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			        .addComponent(weatherSlider, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			            .addComponent(jLabel2, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
			            .addComponent(auditionTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			            .addComponent(auditionHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			        .addComponent(auditionSlider, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			            .addComponent(jLabel3, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
			            .addComponent(effectsTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			            .addComponent(effectsHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			        .addComponent(effectsSlider, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(GroupLayout.Alignment.LEADING, thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			            .addComponent(jLabel4, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
			            .addComponent(locationTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			            .addComponent(locationHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			        .addComponent(locationSlider, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel5, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
			        .addComponent(experienceTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(experienceHelpButton, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			    .addGroup(thisLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(jLabel6, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
			        .addComponent(riskFactorTextField, GroupLayout.Alignment.BASELINE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap());
			// Horizontal layout: labels fixed at 139 px, sliders 206 px preferred and free to
			// grow, fields 71 px, a 17 px gap, then the help buttons; the separator spans the
			// first three columns.
			thisLayout.setHorizontalGroup(thisLayout.createSequentialGroup()
			    .addContainerGap()
			    .addGroup(thisLayout.createParallelGroup()
			        .addGroup(thisLayout.createSequentialGroup()
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(jLabel6, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
			                .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
			            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(locationSlider, GroupLayout.Alignment.LEADING, 0, 206, Short.MAX_VALUE)
			                .addComponent(effectsSlider, GroupLayout.Alignment.LEADING, 0, 206, Short.MAX_VALUE)
			                .addComponent(auditionSlider, GroupLayout.Alignment.LEADING, 0, 206, Short.MAX_VALUE)
			                .addComponent(weatherSlider, GroupLayout.Alignment.LEADING, 0, 206, Short.MAX_VALUE))
			            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			            .addGroup(thisLayout.createParallelGroup()
			                .addComponent(riskFactorTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
			                .addComponent(experienceTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
			                .addComponent(locationTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
			                .addComponent(effectsTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
			                .addComponent(auditionTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
			                .addComponent(weatherTextField, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)))
			        .addComponent(jSeparator1, GroupLayout.Alignment.LEADING, 0, 434, Short.MAX_VALUE))
			    .addGap(17)
			    .addGroup(thisLayout.createParallelGroup()
			        .addComponent(experienceHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(locationHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(effectsHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(auditionHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
			        .addComponent(weatherHelpButton, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
			    .addContainerGap(12, 12));
		} catch (Exception e) {
			// A failure while building is logged, not rethrown, so the constructor still goes on
			// to customInitGUI.
			Logger.getInstance().log(e);
		}
	}

	/**
	 * While isKeyInput is set the slider is moving because a field changed, so returning here
	 * keeps that field's text as typed instead of rewriting it from the slider.
	 */
	private void weatherSliderStateChanged(ChangeEvent evt) {
		if(isKeyInput) {
			return;
		}
		// Example: slider value 135 becomes 1.35 and is written as "1.35"; Locale.US keeps a dot
		// as decimal mark so Double.parseDouble in the document listener can read the text back.
		weatherTextField.setText(String.format(Locale.US, "%1$.2f", weatherSlider.getValue()/100.0));
	}

	private void auditionSliderStateChanged(ChangeEvent evt) {
		if (isKeyInput) {
			return;
		}
		auditionTextField.setText(String.format(Locale.US, "%1$.2f", auditionSlider.getValue()/100.0));
	}

	private void effectsSliderStateChanged(ChangeEvent evt) {
		if(isKeyInput) {
			return;
		}
		effectsTextField.setText(String.format(Locale.US, "%1$.2f", effectsSlider.getValue()/100.0));
	}

	private void locationSliderStateChanged(ChangeEvent evt) {
		if(isKeyInput) {
			return;
		}
		locationTextField.setText(String.format(Locale.US, "%1$.2f", locationSlider.getValue()/100.0));
	}

	/**
	 * Called from the document listener with isKeyInput already true. Parses the changed field,
	 * mirrors it onto its slider, recomputes the product from all five stored factors and clears
	 * the flag. A parse failure throws out before the flag is cleared, and the caller's catch
	 * handles that.
	 */
	private void textFieldDocumentChanged(String name) {
		if(name.compareTo("weather") == 0) {
			// Parsing comes first, so a bad number throws before either the stored factor or the
			// slider changes.
			weather = Double.parseDouble(weatherTextField.getText());
			// Rounded, so 1.15 * 100 = 114.99999999999999 gives 115.
			// Values outside the slider's range are clamped by the slider model. When the value is
			// already equal, no change event fires.
			weatherSlider.setValue((int)Math.round(weather*100));
		}
		else if(name.compareTo("audition") == 0) {
			// Same pattern as weather: 1.5 becomes slider value 150.
			audition = Double.parseDouble(auditionTextField.getText());
			auditionSlider.setValue((int)Math.round(audition*100));
		}
		else if(name.compareTo("effects") == 0)  {
			effects = Double.parseDouble(effectsTextField.getText());
			effectsSlider.setValue((int)Math.round(effects*100));
		}
		else if(name.compareTo("location") == 0) {
			location = Double.parseDouble(locationTextField.getText());
			locationSlider.setValue((int)Math.round(location*100));
		}
		else {
			// Any name other than the four above lands here; of the documents tagged in
			// customInitGUI, only experience carries another name.
			experience = Double.parseDouble(experienceTextField.getText());
		}
		// Product of the stored factors, not of the current texts, so a field holding unparseable
		// text counts with its last good value. Example: 2.00 × 1.50 × 1.00 × 1.00 × 0.80 gives
		// 2.40.
		double risk = weather*audition*effects*location*experience;
		riskFactorTextField.setText(String.format(Locale.US, "%1$.2f", risk));
		// Cleared only after setValue, so the change event that setValue fires reaches the slider
		// listener while the flag is still true and is ignored.
		isKeyInput = false;
	}

	/**
	 * Each help button opens a HelpDialog with fixed guidance text for choosing that factor.
	 */
	private void weatherHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Bei direkter Sonneneinstrahlung ist ein Risikofaktor von 2 und bei Schatten ein Risikofaktor von 1,5 sinnvoll. " +
				"Dies gilt für Temperaturen > 25° und relative Feuchte > 50%. Des Weiteren kann ein Risiko durch andere Wetterlagen wie z.B. Schnee und Eisglätte entstehen. " +
				"Dies hängt dann mit der Bodenbeschaffenheit des Geländes und einer erhöhten Rutschgefahr zusammen.");
	}

	private void auditionHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Bei Senioren und einer Veranstaltungsdauer von >3h sollte auf Grund von Vorerkrankungen der Risikofaktor auf 1,5 gesetzt werden. " +
				"Risiken können des Weiteren durch Alkohol, Drogen und eine erhöhte Gewaltbereitschaft des Publikums entstehen.");
	}

	private void effectsHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Bei Künstler- Auftritte kann es auf Grund eines Spannungsabfalls vor allem bei jüngerem Publikum zu Synkopen kommen. Bei Ausdauersportveranstaltung sind " +
				"verstärkt Kreislaufprobleme im Zielbereich der Veranstaltung zu erwarten. " +
				"Risiken können bei Veranstaltung ebenfalls durch hohe Publikumsdichten auftreten insbesondere an Engstellen und sich schnell bewegenden Menschenmassen. " +
				"Engstellen bilden sich z.B. vor Eingängen, Fahrgeschäften Personenkontrollen und WC.");
	}

	private void locationHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Risiko innerhalb einer Veranstaltungsfläche entsteht durch Personendichten &gt;5 P/m².");
	}

	private void experienceHelpButtonActionPerformed(ActionEvent evt) {
		HelpDialog.show("Bei Kenntnis von kurzer Verweildauer &lt;4h der Besucher wie sie z.B. bei Sportveranstaltungen oder Volksfesten vorkommen kann es sinnvoll sein, den Risikofaktor zu minimieren. " +
				"Bei Veranstaltungen mit längeren Verweildauer wie z.B. bei Feuerwerken ist eine Reduzierung des Risikofaktors nicht sinnvoll. " +
				"Auswertungen von Veranstaltungen haben gezeigt, dass die meisten Veranstaltungen einen gesamten Risikofaktor von 2 nicht überschreiten. " +
				"Einzelne Veranstaltungen wie z.B. die Kieler Woche unterschreiten sogar den Gesamtfaktor von 1. " +
				"Sollte die Risikoeinschätzung einen Faktor von 3 überschreiten, sollte dringend das Sicherheitskonzept der Veranstaltung überprüft werden.");
	}

	/**
	 * Copies the factors last parsed from the fields into the model; text that currently fails to
	 * parse does not count, and invalidInput reports such fields.
	 */
	public void saveValues() {
		// Argument order is audition, effects, experience, location, weather, not the on-screen
		// order.
		Risk.getInstance(model_index).setFactors(audition, effects, experience, location, weather);
	}

	/**
	 * Pulls the model's factors into the panel and then marks the resulting product as confirmed.
	 */
	public void restoreValues() {
		Risk risk = Risk.getInstance(model_index);
		// Setting the texts runs the document listener, which parses each string and moves the
		// matching slider just as typed input would.
		auditionTextField.setText(risk.getAuditionFactorString());
		effectsTextField.setText(risk.getEffectFactorString());
		experienceTextField.setText(risk.getExperienceFactorString());
		locationTextField.setText(risk.getLocationFactorString());
		weatherTextField.setText(risk.getWeatherFactorString());
		
		// The doubles are then taken straight from the model's numeric getters, so they end up
		// equal to the model even if a formatted string parsed to a different value or failed to
		// parse.
		audition = risk.getAuditionFactor();
		effects = risk.getEffectFactor();
		experience = risk.getExperienceFactor();
		location = risk.getLocationFactor();
		weather = risk.getWeatherFactor();
		
		// Runs last so confirmedValue is the product of the restored factors; a product above 5
		// loaded from the model therefore does not ask for confirmation.
		setConfirmed();
	}

	/**
	 * Recomputes the product from the stored factors on each call.
	 */
	public boolean confirmationNeeded() {
		double value = audition * effects * experience * location * weather;
		// Both conditions must hold. Example: 2.0 × 2.0 × 1.5 × 1.0 × 1.0 = 6.0 is above 5, so
		// with confirmedValue 1 this returns true; once setConfirmed stores 6.0 it returns false
		// until a factor changes. The comparison is an exact double inequality.
		if (value != confirmedValue && value > 5) {
			return true;
		}
		return false;
	}

	/**
	 * Lines are joined with the platform line separator so the message shows on several lines.
	 */
	public String getMessage() {
		return new StringBuilder("Es wurde ein sehr hoher Risiko-Faktor gewählt.")
		.append(System.getProperty("line.separator"))
		.append("Ein Risiko-Faktor > 5 sollte meist nur bei Gewaltbereitschaft, Glas, unebenem ")
		.append(System.getProperty("line.separator"))
		.append("Grund und im Bereich des Zieleinlaufes bei Amateursportveranstaltungen gewählt ")
		.append(System.getProperty("line.separator")).append("werden.").toString();
	}

	/**
	 * Stores the current product; restoreValues calls it, and being public it also lets a caller
	 * mark the current product as accepted.
	 */
	public void setConfirmed() {
		confirmedValue = audition * effects * experience * location * weather;
	}

	/**
	 * Asks each field's verifier directly against its current text; && stops at the first verifier
	 * that rejects, and the method then returns true.
	 */
	public boolean invalidInput() {
		if (auditionTextField.getInputVerifier().verify(auditionTextField) &&
				effectsTextField.getInputVerifier().verify(effectsTextField) &&
				experienceTextField.getInputVerifier().verify(experienceTextField) &&
				locationTextField.getInputVerifier().verify(locationTextField) &&
				weatherTextField.getInputVerifier().verify(weatherTextField))
			return false;
		return true;
	}

	public String getInvalidTextInputMessage() {
		return "Es existieren noch ungültige Eingaben!";
	}

	/**
	 * Any notification from a Risk reloads the panel through restoreValues, which reads
	 * Risk.getInstance(model_index) rather than o; arg is not used.
	 */
	public void update(Observable o, Object arg) {
		if(o instanceof Risk)
			restoreValues();
	}

}

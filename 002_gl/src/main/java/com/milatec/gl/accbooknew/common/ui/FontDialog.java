/*
 * Shows a modal font picker that edits a FontFormatDTO. Four single-selection lists (family,
 * style, size, alignment) write their choice into matching read-only fields, and every change
 * rebuilds the sample font and redraws the preview text. The constructor does all the work in
 * init, which ends by making the dialog visible, so construction blocks until the dialog closes.
 * Callers then read isExitFlag to tell confirm from cancel, and getFontFormatDTO to collect the
 * chosen values. Alignment travels as the codes 2, 0 and 4 for left, center and right.
 */
package com.milatec.gl.accbooknew.common.ui;

import com.milatec.gl.accbooknew.common.dto.FontFormatDTO;
import com.milatec.gl.core.base.ui.controls.FTextField;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FList;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Font last built by setFont from the four fields; getFontFormatDTO reads name, size and style
     * from it.
     */
    private Font font;

    /**
     * Supplies the starting values when given; getFontFormatDTO updates and returns this same
     * object, or a new one when none was passed.
     */
    private FontFormatDTO fontFormatDTO;

    private JTextField fontField; //字体
    private JTextField fontStyleField; //字形
    private JTextField fontSizeField; //大小
    private JTextField fontPositionField ;  //位置

    private FList fontList;
    private FList fontStyleList;
    private FList fontSizeList;
    private FList fontPositionList;

    private FTextField exampleField;

    private FButton confirmButton;
    private FButton cancelButton;

    /**
     * Style map keys are Font style constants as strings, e.g. "1" for Font.BOLD maps to 粗体; the
     * position map holds both code-to-name and name-to-code entries.
     */
    private Map fontStyleMap = new HashMap();
    private Map fontPositionMap = new HashMap();

    /**
     * Size choices shown in the size list; the first, 8, is the default when no size is given.
     */
    private static final String[] fontSizes = {"8","9","10","11","12",
                                            "13","14","15","16","17",
                                            "18","19","20","22","24",
                                            "26","28","36","48","72"};

    private static final String[] fontStyle = {"常规","斜体","粗体"};

    private static final String[] fontPosition = {"居左","居中","居右"};
    private static final String[] fontPositionName = {"left","center","right"};


    /**
     * Installed font families, loaded by initData; fonts[0] seeds the default font.
     */
    private String[] fonts;

    private String exampleStr = "示例ABC";

    /**
     * Set only by the confirm button, so closing or cancelling the dialog leaves it false.
     */
    private boolean exitFlag = false;

    public FontDialog() {
        super(Global.mainFrame,"字样示例",true);
        initFontStyleMap();
        initFontPositionMap();
        init();
    }

    public FontDialog(FontFormatDTO fontFormatDTO) {
        super(Global.mainFrame,"字样示例",true);
        this.fontFormatDTO = fontFormatDTO;
        initFontStyleMap();
        initFontPositionMap();
        init();
    }

    /**
     * Order matters: the lists are filled and their listeners attached before the fields get their
     * starting text, so the later setFontListInterval calls fire the list handlers. setFont also
     * needs exampleField to exist.
     */
    private void init() {

    	fontField = new JTextField();
    	fontStyleField = new JTextField();
    	fontSizeField = new JTextField();
    	fontPositionField = new JTextField();

    	fontField.setEnabled(false);
    	fontStyleField.setEnabled(false);
    	fontSizeField.setEnabled(false);
    	fontPositionField.setEnabled(false);



    	fontList = new FList();
    	fontStyleList = new FList();
    	fontSizeList = new FList();
    	fontPositionList = new FList();

    	fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	fontStyleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	fontSizeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	fontPositionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


    	exampleField = new FTextField();
    	exampleField.setTitleVisible(false);

    	confirmButton = new FButton();
    	confirmButton.setText("确定");
    	cancelButton = new FButton();
    	cancelButton.setText("取消");


    	initData();
    	initListener();


    	// Without a DTO the fields start at 宋体, regular, size 8 and left; the font built here from
    	// the first system family is replaced once setFont runs below.
    	if(fontFormatDTO==null) {
    		fontField.setText("宋体");
    		fontSizeField.setText(fontSizes[0]);
    		fontStyleField.setText(fontStyle[0]);
    		fontPositionField.setText(fontPosition[0]);

    		font = new Font(fonts[0], Font.PLAIN, new Integer(fontSizes[0]).intValue());
    	} else {
    		if(fontFormatDTO.getFontName()!=null&&!fontFormatDTO.getFontName().equals("")) {
    			fontField.setText(fontFormatDTO.getFontName());
    		} else {
    			fontField.setText("宋体");
    		}
    		// A zero size falls back to 8, and the style and alignment codes become list names
    		// through the maps, e.g. align 4 becomes 居右.
    		if(fontFormatDTO.getFontSize()==0) {
    			fontSizeField.setText(fontSizes[0]);
    		} else {
    			fontSizeField.setText(
                        new Integer(fontFormatDTO.getFontSize()).toString());
    		}
    		if(fontFormatDTO.getFontStyle()==0) {
    			fontStyleField.setText(fontStyle[0]);
    		} else {
    			fontStyleField.setText(fontStyleMap.get(
                        new Integer(fontFormatDTO.getFontStyle()).toString()).toString());
    		}
    		fontPositionField.setText(fontPositionMap.get(
                        new Integer(fontFormatDTO.getAlign()).toString()).toString());
    	}

    	FPanel mainPanel = new FPanel();
    	mainPanel.setLayout(new BorderLayout());

    	FPanel buttonPanel = new FPanel();
    	FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
    	buttonPanel.setLayout(flowLayout);
    	buttonPanel.add(confirmButton);
    	buttonPanel.add(cancelButton);


    	FPanel centerPanel = new FPanel();
    	centerPanel.setLayout(new RowPreferedLayout(20));

    	JLabel fontLabel = new JLabel("字体：");
    	JLabel fontStyleLabel = new JLabel("字形：");
    	JLabel fontSizeLabel = new JLabel("大小：");
    	JLabel fontPositionLabel = new JLabel("位置：");


    	centerPanel.add(fontLabel ,new TableConstraints(1, 7, true, true));
    	centerPanel.add(fontStyleLabel ,new TableConstraints(1, 5, true, true));
    	centerPanel.add(fontSizeLabel ,new TableConstraints(1, 4, true, true));
       	centerPanel.add(fontPositionLabel ,new TableConstraints(1, 4, true, true));


    	centerPanel.add(fontField ,new TableConstraints(1, 7, true, true));
    	centerPanel.add(fontStyleField ,new TableConstraints(1, 5, true, true));
    	centerPanel.add(fontSizeField ,new TableConstraints(1, 4, true, true));
    	centerPanel.add(fontPositionField ,new TableConstraints(1, 4, true, true));


		final JScrollPane fontListScrollPane = new JScrollPane();
		fontListScrollPane.getViewport().add(fontList);

		final JScrollPane fontStyleListScrollPane = new JScrollPane();
		fontStyleListScrollPane.getViewport().add(fontStyleList);

		final JScrollPane fontSizeListScrollPane = new JScrollPane();
		fontSizeListScrollPane.getViewport().add(fontSizeList);

		final JScrollPane fontPositionListScrollPane = new JScrollPane();
		fontPositionListScrollPane.getViewport().add(fontPositionList);

		centerPanel.add(fontListScrollPane ,new TableConstraints(5, 7, true, true));
		centerPanel.add(fontStyleListScrollPane ,new TableConstraints(5, 5, true, true));
		centerPanel.add(fontSizeListScrollPane ,new TableConstraints(5, 4, true, true));
		centerPanel.add(fontPositionListScrollPane ,new TableConstraints(5, 4, true, true));

		// Selects and scrolls to each field's current value in its list, so the dialog opens
		// showing the starting choice.
		setFontListInterval(fontList, fontField.getText());
		setFontListInterval(fontStyleList, fontStyleField.getText());
		setFontListInterval(fontSizeList, fontSizeField.getText());
		setFontListInterval(fontPositionList, fontPositionField.getText());

		// Builds the starting font from the field texts and fills the preview before layout
		// continues.
		setFont();
		centerPanel.add(new FPanel() ,new TableConstraints(3, 9, true, true));

		FPanel examplePanel = new FPanel();
		examplePanel.setLayout(new RowPreferedLayout(1));
        examplePanel.add(exampleField, new TableConstraints(1, 1, true, true));
        // The preview is read-only; only setFont changes its text and look.
        exampleField.setEditable(false);

        examplePanel.setTitle("示例");
		centerPanel.add(examplePanel ,new TableConstraints(3, 11, true, true));


		centerPanel.setBorder(BorderFactory.createEmptyBorder(6, 10, 10, 10));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));

		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.add(centerPanel, BorderLayout.CENTER);
		getContentPane().add(mainPanel);

		Toolkit kit = Toolkit.getDefaultToolkit();

        // Centers the fixed 550x355 dialog; on a 1920x1080 screen it lands at 685, 362.
        Dimension   screenSize   =   kit.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth  = screenSize.width;
        int width = 550;
        int height = 355;

        this.setSize(width, height);
        this.setResizable(false);
        this.setLocation((screenWidth-width)/2, (screenHeight-height)/2);

        // The dialog is modal, so this call returns only once the dialog is closed, and the
        // constructor blocks until then.
        setVisible(true);

    }

    private void initFontStyleMap() {
    	fontStyleMap.put(new Integer(Font.PLAIN).toString(),fontStyle[0]);
    	fontStyleMap.put(new Integer(Font.ITALIC).toString(),fontStyle[1]);
    	fontStyleMap.put(new Integer(Font.BOLD).toString(),fontStyle[2]);
    }

    // 对齐方式编码：2 居左，0 居中，4 居右
    private void initFontPositionMap() {
    	// Code-to-name entries serve init when loading a DTO; the reverse entries below map each
    	// name back to its code.
    	fontPositionMap.put(new Integer(2).toString(),fontPosition[0]);
    	fontPositionMap.put(new Integer(0).toString(),fontPosition[1]);
    	fontPositionMap.put(new Integer(4).toString(),fontPosition[2]);

    	fontPositionMap.put(fontPosition[0],new Integer(2).toString());
    	fontPositionMap.put(fontPosition[1],new Integer(0).toString());
    	fontPositionMap.put(fontPosition[2],new Integer(4).toString());
    }

    private void initData() {
    	fonts = getSystemFont();

        fontList.setListData(fonts);
        fontStyleList.setListData(fontStyle);
        fontSizeList.setListData(fontSizes);
        fontPositionList.setListData(fontPosition);
    }

    private void initListener() {
    	fontList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            	fontListEvent();
            }
        });

        fontStyleList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            	fontStyleListEvent();
            }
        });

        fontSizeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            	fontSizeListEvent();
            }
        });

        fontPositionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            	fontPositionListEvent();
            }
        });


        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	confirmEvent();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	cancelEvent();
            }
        });

    }


    /**
     * Each list handler copies the selected entry into its field and rebuilds the preview;
     * selection is single, so getSelectedValue is the one chosen entry.
     */
    private void fontListEvent() {
    	fontField.setText(fontList.getSelectedValue().toString());
    	setFont();
    }

    private void fontStyleListEvent() {
    	fontStyleField.setText(fontStyleList.getSelectedValue().toString());
    	setFont();
    }

    private void fontSizeListEvent() {
    	fontSizeField.setText(fontSizeList.getSelectedValue().toString());
    	setFont();
    }

    private void fontPositionListEvent() {
    	fontPositionField.setText(fontPositionList.getSelectedValue().toString());
    	setFont();
    }

    /**
     * Marks the choice as confirmed before closing, which lets the blocked constructor return with
     * a confirm.
     */
    private void confirmEvent() {
    	exitFlag = true;
    	this.dispose();
    }

    /**
     * Disposes without touching exitFlag, so the caller sees a cancel.
     */
    private void cancelEvent() {
    	this.dispose();
    }

    /**
     * setSelectedValue with scrolling, then ensureIndexIsVisible, bring the selected row into view
     * inside its scroll pane.
     */
    private void setFontListInterval(FList list, Object obj) {
    	list.setSelectedValue(obj, true);
    	list.ensureIndexIsVisible(list.getSelectedIndex());

    }

    /**
     * The size text is parsed as an integer and the style text mapped by getFontStyle, e.g. fields
     * 宋体, 粗体 and 12 give a bold 12-point font; the alignment goes to the preview as left, center
     * or right.
     */
    private void setFont() {
    	font = new Font(fontField.getText().toString(),
                        getFontStyle(fontStyleField.getText().toString()),
                        new Integer(fontSizeField.getText().toString()).intValue());

    	exampleField.getEditor().setFont(font);

    	exampleField.setAlignment(getFontPositionName(fontPositionField.getText().toString()));

    	exampleField.setValue(exampleStr);
    }

    /**
     * Unrecognised style text falls back to Font.PLAIN.
     */
    private int getFontStyle(String fontSyle) {
    	if(fontSyle.equals(fontStyle[0])) {
    		return Font.PLAIN;
    	} else if(fontSyle.equals(fontStyle[1])) {
    		return Font.ITALIC;
    	} else if(fontSyle.equals(fontStyle[2])) {
    		return Font.BOLD;
    	}
		return Font.PLAIN;
    }

    /**
     * Maps list names to alignment codes: 居左 to 2, 居中 to 0, 居右 to 4; anything else yields 0.
     */
    private int getFontPosition(String fontPos) {
    	if(fontPos.equals(fontPosition[0])) {
    		return 2;
    	} else if(fontPos.equals(fontPosition[1])) {
    		return 0;
    	} else if(fontPos.equals(fontPosition[2])) {
    		return 4;
    	}
    	return 0;
    }

    /**
     * Gives the preview alignment name, or an empty string for unrecognised text.
     */
    private String getFontPositionName(String fontPos) {
    	if(fontPos.equals(fontPosition[0])) {
    		return fontPositionName[0];
    	} else if(fontPos.equals(fontPosition[1])) {
    		return fontPositionName[1];
    	} else if(fontPos.equals(fontPosition[2])) {
    		return fontPositionName[2];
    	}
    	return "";
    }

    /**
     * Family names installed in the local graphics environment fill the font list.
     */
    private String[] getSystemFont() {
    	GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	String[] fontNames = env.getAvailableFontFamilyNames();
    	return fontNames;
    }

    /**
     * 得到FontFormatDTO
     *
     * @return FontFormatDTO
     */
    public FontFormatDTO getFontFormatDTO() {
    	// Alignment is read from the position field and the rest from the last built font, so the
    	// values match what the preview showed.
    	if(fontFormatDTO==null) {
    		fontFormatDTO = new FontFormatDTO();
    	}
    	fontFormatDTO.setAlign(getFontPosition(fontPositionField.getText()));
    	fontFormatDTO.setFontName(font.getName());
    	fontFormatDTO.setFontSize(font.getSize());
    	fontFormatDTO.setFontStyle(font.getStyle());

    	return fontFormatDTO;
    }

    public boolean isExitFlag() {
		return exitFlag;
	}

}

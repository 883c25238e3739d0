/*
 * A modal wizard that copies general-ledger configuration from an older Oracle database into the
 * current system. The Next and Back buttons carry the wizard state in their action commands, and
 * each step method swaps the single panel in mainPanel and rewrites those commands. The steps run
 * in order: connection fields, then old-to-new user mapping, then old-to-new book set mapping
 * (creating unmapped book sets through the move-config service), then the choice of configuration
 * categories. The last step, moveConfig, queries the old database for each chosen category and
 * hands the rows to the service together with userRelationMap and bookRelationMap. Those two maps,
 * the data source and the three tables are built by earlier steps, so the steps only work when
 * reached in this order.
 */
package com.milatec.gl.other.configtool.ui;

import com.milatec.gl.configmanage.bookmanage.dto.BookSetDTO;
import com.milatec.gl.core.base.conf.BusinessFactory;
import com.milatec.gl.core.base.conn.GlDataSource;
import com.milatec.gl.core.base.conn.GlJdbcTemplate;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.BeanUtil;
import com.milatec.gl.core.util.DialogUtil;
import com.milatec.gl.core.util.ResourceUtil;
import com.milatec.gl.core.util.XMLParser;
import com.milatec.gl.core.util.XMLUtil;
import com.milatec.gl.core.util.controls.FBaseTableColumnUtil;
import com.milatec.gl.core.util.ui.FileChooseAndSaveUtil;
import com.milatec.gl.other.configtool.dto.BookSetMoveDTO;
import com.milatec.gl.other.configtool.dto.MoveConfigDTO;
import com.milatec.gl.other.configtool.dto.UserMoveDTO;
import com.milatec.gl.other.configtool.ibs.IMoveConfig;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Node;
import org.w3c.dom.Document;

public class UIImportConfig extends JDialog {

	private JButton quitButton = new JButton("退出(Q)");

	private JButton upButton = new JButton("上一步(L)");

	private JButton nextButton = new JButton("下一步(N)");

	private JButton moveButton = new JButton("开始迁移(B)");

	private JButton choose = new JButton("...");

	private FTextField dataBaseSID = new FTextField("数据库SID：");

	private FTextField dataBaseIP = new FTextField("数据库地址：");

	private FTextField userName = new FTextField("用户名：");

	private FPasswordField passWord = new FPasswordField("密码：");

	private FTextField moveYear = new FTextField("迁移的业务年度：");

	/**
	 * Set by chooseConfigFile to the XML file picked in the chooser, or null when the chooser
	 * returns none.
	 */
	private File configFile;

	private JTextField textField = new JTextField();

	/**
	 * Built in getUserInfo from the form fields; getBookSet, getMoveConfig and moveConfig all
	 * reuse it, so getUserInfo must have run first.
	 */
	GlDataSource dataSource;

	JPanel mainPanel = new JPanel();

	/**
	 * Created afresh each time cerateBookSetPanel runs; getMoveConfig reads its checked rows.
	 */
	FTable bookTable;

	/**
	 * Created afresh each time createUserInfoPanel runs; getBookSet reads its checked rows.
	 */
	FTable userTable;

	/**
	 * Created by createMoveConfigPanel; moveConfig reads its checked rows.
	 */
	FTable moveConfigTable;

	/**
	 * Maps an old user code to the new system's OPUSER id and is filled in getBookSet. It is never
	 * cleared, so going back and choosing again only adds or overwrites entries.
	 */
	Map userRelationMap = new HashMap();

	/**
	 * Maps an old set code to the new book set id and is filled in getMoveConfig. Its keys, quoted
	 * by getMapKeyStr, form the set_code IN list of every query in moveConfig.
	 */
	Map bookRelationMap = new HashMap();

	IElementService baseService;

	IMoveConfig moveConfigService;

	/**
	 * The services are looked up before the UI is built, and the buttons already exist as fields,
	 * so initListener can attach to them after initUI.
	 */
	public UIImportConfig() {
		super(Global.mainFrame, "", true);
		baseService = (IElementService) BusinessFactory.getElementService();
		moveConfigService = (IMoveConfig) BeanUtil
				.getServerBean("gl.other.moveconfig");
		initUI();
		initListener();
	}

	/**
	 * The content pane keeps its default BorderLayout, so mainPanel takes the center and the
	 * buttons the south. Setting Next's command here makes the first click call getUserInfo.
	 */
	private void initUI() {
		setTitle("总账配置迁移");
		mainPanel.setLayout(new BorderLayout());
		this.getContentPane().add(mainPanel);
		mainPanel.add(this.createDataBasePanel());
		this.getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		this.nextButton.setActionCommand("getUserInfo");
		this.setSize(new Dimension(670, 420));
	}

	/**
	 * In the starting state only Quit and Next are enabled; Back and Migrate wait for later steps.
	 */
	private JPanel createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		panel.add(quitButton);
		panel.add(upButton);
		panel.add(nextButton);
		panel.add(moveButton);
		buttonEnabled(true, false, true, false);
		return panel;
	}

	/**
	 * Enables or disables the four wizard buttons in the order Quit, Back, Next, Migrate.
	 */
	private void buttonEnabled(boolean quitButtonEnabled,
			boolean upButtonEnabled, boolean nextButtonEnabled,
			boolean moveButtonEnabled) {
		quitButton.setEnabled(quitButtonEnabled);
		upButton.setEnabled(upButtonEnabled);
		nextButton.setEnabled(nextButtonEnabled);
		moveButton.setEnabled(moveButtonEnabled);
	}

	/**
	 * The text fields are members of the dialog, so values typed earlier survive when
	 * getDatebaseSet rebuilds this panel. Each if/else puts a built-in default only into a field
	 * that is null or empty, and otherwise sets the field to its current value again.
	 */
	private JPanel createDataBasePanel() {
		RowPreferedLayout rowLayout = new RowPreferedLayout(20);
		rowLayout.setRowGap(5);
		rowLayout.setColumnGap(0);
		JPanel connPanel = new JPanel(rowLayout);
		connPanel.setBorder(new TitledBorder("基本配置"));
		connPanel.add(dataBaseSID, new TableConstraints(1, 30));
		if (dataBaseSID.getValue() == null
				|| dataBaseSID.getValue().toString().equals("")) {
			dataBaseSID.setValue("ora9i");
		} else {
			dataBaseSID.setValue(dataBaseSID.getValue());
		}

		connPanel.add(dataBaseIP, new TableConstraints(1, 30));
		if (dataBaseIP.getValue() == null
				|| dataBaseIP.getValue().toString().equals("")) {
			dataBaseIP.setValue("10.147.32.247");
		} else {
			dataBaseIP.setValue(dataBaseIP.getValue());
		}

		connPanel.add(userName, new TableConstraints(1, 30));
		if (userName.getValue() == null
				|| userName.getValue().toString().equals("")) {
			userName.setValue("demo_user");
		} else {
			userName.setValue(userName.getValue());
		}

		connPanel.add(passWord, new TableConstraints(1, 30));
		if (passWord.getValue() == null
				|| passWord.getValue().toString().equals("")) {
			passWord.setValue("your_password");
		} else {
			passWord.setValue(passWord.getValue());
		}

		connPanel.add(moveYear, new TableConstraints(1, 30));
		if (moveYear.getValue() == null
				|| moveYear.getValue().toString().equals("")) {
			moveYear.setValue("2009");
		} else {
			moveYear.setValue(moveYear.getValue());
		}

		 // The path field is read-only; only chooseConfigFile writes to it through the button next
		 // to it.
		 connPanel.add(new JLabel("请选择迁移配置文件："), new TableConstraints(1, 10));
		 textField.setEditable(false);
		 connPanel.add(textField, new TableConstraints(1, 20));
		 connPanel.add(choose, new TableConstraints(1, 3));
		return connPanel;
	}

	/**
	 * Builds the user-mapping step from the rows returned by getUserInfo's query. Each row must
	 * carry USER_CODE, USER_CODE_NAME and USER_NAME. Any exception, including a null column value
	 * reaching toString, is printed, and the panel is then returned without the table.
	 */
	private JPanel createUserInfoPanel(List list) {
		JPanel userInfoPanel = new JPanel();
		userInfoPanel.setLayout(new BorderLayout());
		userInfoPanel.setBorder(new TitledBorder("涉及的用户设置"));
		userTable = new FTable();
		userTable.setIsCheck(true);
		userTable.addColumn(FBaseTableColumnUtil.getDefaultColumn("原始用户信息",
				"user_code_name", 270, false));
		userTable.addColumn(FBaseTableColumnUtil.getTreeColumn("新系统中对应用户",
				"OPUSER", 270, true));
		try {
			// All OPUSER elements are loaded once. Each old user is then matched against them by
			// exact equality of the old user name with the trimmed element name, and the first
			// match wins.
			List newUserList = baseService.findEleSet("", "OPUSER");
			List b = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				UserMoveDTO dto = new UserMoveDTO();
				Map map = (Map) list.get(i);
				dto.setUser_code(map.get("USER_CODE").toString());
				dto.setUser_code_name(map.get("USER_CODE_NAME").toString());
				String userName = map.get("USER_NAME").toString();
				for (int m = 0; m < newUserList.size(); m++) {
					CommonElementDto newUserDTO = (CommonElementDto) newUserList
							.get(m);
					if (userName.equals(newUserDTO.getChr_name().trim())) {
						dto.setOpuser_id(newUserDTO.getChr_id());
						break;
					}
				}
				// A row whose name matched no element is given a fixed element id, so every row
				// leaves this loop with a non-empty opuser_id.
				if(dto.getOpuser_id().equals("")){
				dto.setOpuser_id("NBDW270003003");	
				}
				b.add(dto);
			}
			this.userTable.setData(b);
			userInfoPanel.add(userTable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfoPanel;
	}

	/**
	 * In the ST tree column the user can pick an existing book set in the new system. A row left
	 * without a pick makes getMoveConfig create a new book set from the old row.
	 */
	private JPanel cerateBookSetPanel(List list) {
		JPanel booksetPanel = new JPanel();
		booksetPanel.setLayout(new BorderLayout());
		booksetPanel.setBorder(new TitledBorder("迁移的帐套"));
		bookTable = new FTable();
		bookTable.setIsCheck(true);
		bookTable.addColumn(FBaseTableColumnUtil.getDefaultColumn("原始帐套",
				"old_set_code_name", 270, false));
		bookTable.addColumn(FBaseTableColumnUtil.getTreeColumn("新系统中对应帐套",
				"ST", 270, true));
		bookTable.setData(list);
		booksetPanel.add(bookTable);
		return booksetPanel;
	}

	/**
	 * Lists the configuration categories offered for migration. moveConfig acts only on the
	 * checked rows whose config_code is 001 to 010 or 999.
	 */
	private JPanel createMoveConfigPanel() {
		JPanel moveConfigPanel = new JPanel();
		moveConfigPanel.setLayout(new BorderLayout());
		moveConfigPanel.setBorder(new TitledBorder("需要迁移的配置信息"));
		moveConfigTable = new FTable();
		moveConfigTable.setIsCheck(true);
		moveConfigTable.addColumn(FBaseTableColumnUtil.getDefaultColumn("配置名称",
				"config_name", 270, false));
		MoveConfigDTO dto = new MoveConfigDTO();
		moveConfigTable.setData(dto.getDefauleMoveConfgiList());
		moveConfigPanel.add(moveConfigTable);
		return moveConfigPanel;
	}

	/**
	 * Back and Next each have one handler that branches on the button's current action command.
	 * The step methods rewrite those commands, so the same two buttons walk through every step.
	 */
	private void initListener() {
		quitButton.setMnemonic('q');
		quitButton.setToolTipText("取消并退出 Alt+Q");
		quitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				quit();
			}
		});
		upButton.setMnemonic('l');
		upButton.setToolTipText("上一步 Alt+L");
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Back moves from the user step to getDatebaseSet, from the book set step to
				// getUserInfo, and from the configuration step to getBookSet.
				String actionCommand = e.getActionCommand();
				if (actionCommand.equals("getDatebaseSet")) {
					getDatebaseSet();
				}
				if (actionCommand.equals("getUserInfo")) {
					getUserInfo();
				}
				if (actionCommand.equals("getBookSet")) {
					getBookSet();
				}
			}
		});
		nextButton.setMnemonic('n');
		nextButton.setToolTipText("下一步 Alt+N");
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String actionCommand = e.getActionCommand();
				if (actionCommand.equals("getUserInfo")) {
					getUserInfo();
				}
				if (actionCommand.equals("getBookSet")) {
					getBookSet();
				}
				if (actionCommand.equals("getMoveConfig")) {
					getMoveConfig();
				}
			}
		});
		moveButton.setMnemonic('b');
		moveButton.setToolTipText("开始迁移 Alt+B");
		moveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveConfig();
			}
		});
		choose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chooseConfigFile();
			}
		});
	}

	public void quit() {
		this.dispose();
	}

	/**
	 * Cancelling the chooser clears the displayed path, so the text field always matches
	 * configFile.
	 */
	public void chooseConfigFile() {
		configFile = FileChooseAndSaveUtil.getOpenChooser(Global.mainFrame,
				"xml");
		if (configFile != null) {
			textField.setText(configFile.getAbsolutePath());

		} else {
			textField.setText("");
		}
	}

	/**
	 * removeAll comes first because mainPanel's BorderLayout center holds only one component.
	 * validate then lays out the new panel.
	 */
	public void getDatebaseSet() {
		this.mainPanel.removeAll();
		this.mainPanel.add(this.createDataBasePanel());
		this.mainPanel.repaint();
		this.mainPanel.validate();
		this.buttonEnabled(true, false, true, false);
		this.nextButton.setActionCommand("getUserInfo");
	}

	/**
	 * SID, address, user name and year must be non-empty before a connection is tried. The
	 * password is read as it stands.
	 */
	public void getUserInfo() {
		if (dataBaseSID.getValue() == null
				|| dataBaseSID.getValue().toString().equals("")) {
			JOptionPane.showMessageDialog(Global.mainFrame, "数据库SID不能为空！");
			return;
		}
		if (dataBaseIP.getValue() == null
				|| dataBaseIP.getValue().toString().equals("")) {
			JOptionPane.showMessageDialog(Global.mainFrame, "数据库地址不能为空！");
			return;
		}
		if (userName.getValue() == null
				|| userName.getValue().toString().equals("")) {
			JOptionPane.showMessageDialog(Global.mainFrame, "用户名不能为空！");
			return;
		}
		if (moveYear.getValue() == null
				|| moveYear.getValue().toString().equals("")) {
			JOptionPane.showMessageDialog(Global.mainFrame, "moveYear不能为空！");
			return;
		}
		// The URL uses the Oracle thin format on port 1521; for example, host h and SID s give
		// jdbc:oracle:thin:@h:1521:s.
		dataSource = new GlDataSource();
		dataSource.setDriverClassName("oracle.jdbc.driver.OracleDriver");
		dataSource.setConnUrl("jdbc:oracle:thin:@"
				+ dataBaseIP.getValue()
				+ ":1521:"
				+ dataBaseSID.getValue()
				+ "");
		dataSource.setUsername(userName.getValue().toString());
		dataSource.setPassword(passWord.getValue().toString());
		// Collects the year's users from user_set together with the managers of book_set, each
		// half grouped by code and name. UNION ALL keeps a user who appears in both halves twice.
		// user_code_name joins code and name with a space, for example code 001 and name A give
		// "001 A".
		StringBuffer sql = new StringBuffer();
		sql
				.append("select a.user_code, a.user_name, (a.user_code  ||' '|| a.user_name) as user_code_name from ");
		sql.append(" (select us.user_code,u.user_name from user_set us ");
		sql
				.append(" left join users u on u.user_code = us.user_code where us.set_year = "
						+ moveYear.getValue()
						+ " group by us.user_code,u.user_name ");
		sql.append(" union all ");
		sql.append(" select bs.manager_code,u.user_name from book_set bs ");
		sql.append("  left join users u on u.user_code = bs.manager_code where bs.set_year = "+ moveYear.getValue()+" group by bs.manager_code,u.user_name  ");
		sql.append(" ) a ");
		try {
			GlJdbcTemplate template = new GlJdbcTemplate(dataSource);
			List oldUserlist = template.findBySql(sql.toString());
			this.mainPanel.removeAll();
			this.mainPanel.add(createUserInfoPanel(oldUserlist));
			this.mainPanel.repaint();
			this.mainPanel.validate();
		} catch (Exception e) {
			MessageBox box = new MessageBox("1:数据库连接出错，请检查配置是否正确!", e
					.getMessage(), 1, 1);
			box.show();
			e.printStackTrace();
		}
		// These command changes also run after a failed query, so the wizard's commands move on
		// even when the panel was not replaced.
		this.nextButton.setActionCommand("getBookSet");
		this.upButton.setEnabled(true);
		this.upButton.setActionCommand("getDatebaseSet");

	}

	/**
	 * Needs at least one checked user, and every checked user needs a non-empty new-system id.
	 * Only then are the mappings recorded and the year's book sets loaded.
	 */
	public void getBookSet() {
		List userlist = userTable.getSelectedDataByCheckBox();
		if (userlist == null || userlist.size() < 1) {
			JOptionPane.showMessageDialog(Global.mainFrame, "请选择要迁移的用户！");
			return;
		}

		for (int i = 0; i < userlist.size(); i++) {
			UserMoveDTO user = (UserMoveDTO) userlist.get(i);
			if (user.getOpuser_id().equals("")) {
				JOptionPane.showMessageDialog(Global.mainFrame, "勾选的用户中，新系统对应用户不能为空！");
				return;
			}
		}
		for (int i = 0; i < userlist.size(); i++) {
			UserMoveDTO user = (UserMoveDTO) userlist.get(i);
			String newUserCode = user.getOpuser_id();
			String oldUserCode = user.getUser_code();
			// A later selection of the same old user code overwrites the earlier new id.
			userRelationMap.put(user.getUser_code(), user.getOpuser_id());
		}
		try {
			GlJdbcTemplate template = new GlJdbcTemplate(dataSource);
			StringBuffer sb = new StringBuffer();
			// Every column gets the old_ prefix so the rows bind to BookSetMoveDTO.
			// old_set_code_name joins code and name with a space for the display column.
			sb.append("select set_id as old_set_id, set_code as old_set_code, set_name as old_set_name, set_year as old_set_year, start_date as old_start_date, current_month as old_current_month, is_initialized as old_is_initialized, is_year_finished as old_is_year_finished, manager_code as old_manager_code, input_user_code as old_input_user_code, en_code as old_en_code, set_type as old_set_type, balancetype_code as old_balancetype_code, mk_code as old_mk_code, set_code ||' '|| set_name as old_set_code_name from book_set book where book.set_year = "
					+ moveYear.getValue() + "");
			List list = template.findBySql(sb.toString(), BookSetMoveDTO.class);
			this.mainPanel.removeAll();
			this.mainPanel.add(cerateBookSetPanel(list));
			this.mainPanel.repaint();
			this.mainPanel.validate();
		} catch (Exception e) {
			MessageBox box = new MessageBox("2:数据库连接出错，请检查配置是否正确!", e
					.getMessage(), 1, 1);
			box.show();
			e.printStackTrace();
		}
		// Next now leads to the configuration step, Back returns to the user step, and Migrate
		// stays off until getMoveConfig succeeds.
		this.nextButton.setEnabled(true);
		this.nextButton.setActionCommand("getMoveConfig");
		this.upButton.setActionCommand("getUserInfo");
		this.moveButton.setEnabled(false);
	}

	/**
	 * Checks that each chosen book set's manager and every user linked to those sets in user_set
	 * were mapped in the user step. All unmapped codes are gathered into one message, and the
	 * method stops if there is any. Otherwise it creates the book sets the user left unmapped,
	 * records every old-to-new set id in bookRelationMap, and shows the configuration step.
	 */
	public void getMoveConfig() {
		List oldBooklist = bookTable.getSelectedDataByCheckBox();
		if (oldBooklist == null || oldBooklist.size() < 1) {
			JOptionPane.showMessageDialog(Global.mainFrame, "请选择要迁移的帐套！");
			return;
		}

		StringBuffer message = new StringBuffer();
		String setCodeStr = "";
		for (int i = 0; i < oldBooklist.size(); i++) {
			BookSetMoveDTO dto = (BookSetMoveDTO) oldBooklist.get(i);
			String managerCode = dto.getOld_manager_code().toString();
			if (!userRelationMap.containsKey(managerCode)) {
				message.append("*:编码为 "
						+ dto.getOld_set_code()
						+ " 的帐套中的的财务主管编码：" + dto.getOld_manager_code()
						+ "没有对应。<br>");
			}
			// Builds a quoted IN list. For sets 01 and 02 this gives "'01','02',", and the
			// substring below cuts it at the last comma to "'01','02'".
			setCodeStr = setCodeStr + "'" + dto.getOld_set_code() + "'" + ",";
		}

		GlJdbcTemplate template = new GlJdbcTemplate(dataSource);

		if (setCodeStr.trim().length() > 0) {
			setCodeStr = setCodeStr.substring(0, setCodeStr.lastIndexOf(","));
			try {
				String sql = "select user_code,set_code from user_set us where us.set_year = "
						+ this.moveYear.getValue()
						+ " and us.set_code in ("
						+ setCodeStr + ")";
				// Only user_code and set_code are selected so the rows bind to UserMoveDTO.
				List oldUserlist = template.findBySql(sql, UserMoveDTO.class);
				for (int i = 0; i < oldUserlist.size(); i++) {
					UserMoveDTO dto = (UserMoveDTO) oldUserlist.get(i);
					if (!userRelationMap.containsKey(dto.getUser_code())) {
						message.append("*:编码为 "
								+ dto.getSet_code()
								+ " 的帐套所关联的用户编码为:" + dto.getUser_code()
								+ "没有对应。<br>");
					}
				}
			} catch (Exception e) {
				MessageBox box = new MessageBox("3:数据库连接出错，请检查配置是否正确!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}
		// The <html> wrapper makes the JOptionPane label render each <br> as a line break.
		if (!message.toString().trim().equals("")) {
			StringBuffer message1 = new StringBuffer();
			message1.append("<html>");
			message1.append(message);
			message1.append("</html>");
			JOptionPane.showMessageDialog(Global.mainFrame, message1.toString());
			return;
		}

		List newBookList = new ArrayList();

		for (int i = 0; i < oldBooklist.size(); i++) {
			BookSetMoveDTO dto = (BookSetMoveDTO) oldBooklist.get(i);
			System.out.println("老帐套的Code"+dto.getOld_set_code());
			System.out.println("选择帐套的ID "+dto.getSt_id());
			System.out.println("选择帐套的CODE "+dto.getSt_code());
			// An empty St_id means no target book set was picked, so a new BookSetDTO is built
			// from the old row. Year and current month are parsed with Integer.parseInt and throw
			// on non-numeric text. The manager field gets the mapped new user id, which the check
			// above guarantees exists.
			if (dto.getSt_id().equals("")) {
				BookSetDTO booksetDto = new BookSetDTO();
				booksetDto.setChr_code(dto.getOld_set_code());
				booksetDto.setSet_year(Integer.parseInt(dto.getOld_set_year()));
				booksetDto.setChr_name(dto.getOld_set_name());
				booksetDto.setStart_date(dto.getOld_start_date());
				booksetDto
						.setManager_name(userRelationMap.get(
								dto.getOld_manager_code()).toString());
				booksetDto.setCurrent_month(Integer.parseInt(dto
						.getOld_current_month()));
				newBookList.add(booksetDto);
			} else {
				bookRelationMap.put(dto.getOld_set_code(), dto.getSt_id());
			}
		}
		try {
			// The service returns the created book sets with their new chr_id. Their chr_code is
			// the old set code, which completes bookRelationMap. On failure the method returns
			// before switching panels, but entries for sets the user picked are already in the
			// map.
			List addedList = moveConfigService.saveBookset(newBookList);
			for (int i = 0; i < addedList.size(); i++) {
				BookSetDTO booksetDto = (BookSetDTO) addedList.get(i);
				bookRelationMap.put(booksetDto.getChr_code(), booksetDto
						.getChr_id());
			}
		} catch (Exception e) {
			MessageBox box = new MessageBox("4:新增帐套错误!", e.getMessage(),
					1, 1);
			box.show();
			e.printStackTrace();
			return;
		}
		// Reached only after validation and saving succeeded, so Migrate is enabled and Next is
		// turned off.
		this.mainPanel.removeAll();
		this.mainPanel.add(createMoveConfigPanel());
		this.mainPanel.repaint();
		this.mainPanel.validate();
		this.moveButton.setEnabled(true);
		this.nextButton.setEnabled(false);
		this.upButton.setActionCommand("getBookSet");
	}

	/**
	 * Turns the checked rows into a list of config codes and runs one independent block for each
	 * code present. A failing block shows its own message box, and the following blocks still run.
	 * Every query is limited to the migration year and to the old set codes in bookRelationMap.
	 */
	public void moveConfig() {
		List configlist = moveConfigTable.getSelectedDataByCheckBox();
		if (configlist == null || configlist.size() < 1) {
			JOptionPane.showMessageDialog(Global.mainFrame, "请选择要迁移的配置！");
			return;
		}
		GlJdbcTemplate template = new GlJdbcTemplate(dataSource);
		List configCodeList = new ArrayList();
		for (int i = 0; i < configlist.size(); i++) {
			MoveConfigDTO configDTO = (MoveConfigDTO) configlist.get(i);
			String config_code = configDTO.getConfig_code();
			System.out.println(config_code);
			configCodeList.add(config_code);
		}

		// 用户与账套关系
		if (configCodeList.contains("001")) {
			// Passes the user_set rows with both maps so the service can translate user codes and
			// set codes.
			try {
				String sql = "select * from user_set a where a.set_year = "
						+ this.moveYear.getValue() + " and a.set_code in ("
						+ getMapKeyStr(bookRelationMap, true) + ")";
				List oldUserSetList = template.findBySql(sql);
				moveConfigService.saveUserSt(oldUserSetList, userRelationMap,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询用户与账套关系时出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}

		// 账套启用要素
		if (configCodeList.contains("002")) {
			// Selects config_manager rows of business type 001 whose name ends with the start-up
			// parameter suffix. These names do not end in the plain suffix used by block 004, so
			// the two blocks pick different rows.
			try {
				String sql = "select * from config_manager cm where cm.business_type = '001' and cm.config_name like '%账套-启用参数设置' and cm.set_year = "
						+ this.moveYear.getValue()
						+ " and cm.set_code in ("
						+ getMapKeyStr(bookRelationMap, true) + ")";
				List oldList = template.findBySql(sql);
				moveConfigService.saveCOAInit(oldList, bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询帐套启用要素或者保存帐套启用要素时出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}

		// 会计科目表
		if (configCodeList.contains("003")) {
			// For each accounting subject, a second query loads its voucher_restrict rows by
			// IN_CODE, appended unquoted. file_code is field_name up to its first underscore; for
			// "en_code", INSTR gives 3, and substr(...,0,2), with Oracle treating start 0 as 1,
			// yields "en". All converted subjects are saved in one call.
			try {
				List newASList = new ArrayList();
				String sql = "select * from accountant_subject a where a.set_year = "
						+ this.moveYear.getValue()
						+ " and a.set_code in ("
						+ getMapKeyStr(bookRelationMap, true) + ")";
				List oldASList = template.findBySql(sql);
				for (int i = 0; i < oldASList.size(); i++) {
					Map map = (Map) oldASList.get(i);
					String inCode = map.get("IN_CODE").toString();
					String voucherSql = "select vou.*, substr(vou.field_name, 0, INSTR(vou.field_name,'_', 1)-1 ) as file_code from voucher_restrict vou where vou.set_year = "
							+ this.moveYear.getValue()
							+ " "
							+ "and vou.set_code in ("
							+ getMapKeyStr(bookRelationMap, true)
							+ ") and as_code = " + inCode;
					List oldASVoucher = template.findBySql(voucherSql);
					newASList.add(moveConfigService.initAccountantSubject(map,
							oldASVoucher));
				}
				moveConfigService.saveAccountantSubject(newASList,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询会计科目或者保存会计科目时出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}

		}

		// 账套参数
		if (configCodeList.contains("004")) {
			// Selects business type 001 rows whose config_name ends in the book set suffix.
			try {
				String sql = "select * from config_manager cm where cm.business_type = '001' and cm.config_name like '%账套' and cm.set_year = "
						+ this.moveYear.getValue()
						+ " and cm.set_code in ("
						+ getMapKeyStr(bookRelationMap, true) + ")";
				List oldBookPraSetList = template.findBySql(sql);
				moveConfigService.saveBooksetPara(oldBookPraSetList,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询账套参数信息时出错，请检查sql是否正确!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}

		// 自动凭证向导
		if (configCodeList.contains("005")
				&& configCodeList.contains("005")) {
			// data_source is read whole, with no year or set filter. The service gets a map
			// holding the bill types under "type" and the year's voucher rules under "rules".
			try {
				Map oldAutoVoucherMap = new HashMap();
				String sql = "select * from data_source a";
				List oldGLBillTypeList = template.findBySql(sql);
				oldAutoVoucherMap.put("type", oldGLBillTypeList);

				String rulesSql = "select * from voucher_datasource_relating a where a.set_year = "
						+ this.moveYear.getValue()
						+ " and a.set_code in ("
						+ getMapKeyStr(bookRelationMap, true) + ") ";
				List oldAutoVoucherRulesList = template.findBySql(rulesSql);
				oldAutoVoucherMap.put("rules", oldAutoVoucherRulesList);

				moveConfigService.saveAutoVoucherRules(oldAutoVoucherMap,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox(
						"查询凭证单据类型或者凭证模板出错，请检查sql是否正确!", e.getMessage(),
						1, 1);
				box.show();
				e.printStackTrace();
			}
		}
		// 账簿查询条件设置
		if (configCodeList.contains("006")) {
			// Matches every business_type ending in Cnd.
			try {
				String sql = "select * from config_manager cm where cm.business_type like '%Cnd' and cm.set_year = "
						+ this.moveYear.getValue()
						+ " and cm.set_code in ("
						+ getMapKeyStr(bookRelationMap, true) + ")";
				List oldBookSettingInfoList = template.findBySql(sql);
				moveConfigService.saveBookSettingInfo(oldBookSettingInfoList,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询或者保存账簿查询条件设置时出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}

		// 自动转账
		if (configCodeList.contains("007")) {
			// Copies the automatic transfer models stored as TTransModel rows.
			try {
				String sql = "select * from config_manager cm where cm.business_type = 'TTransModel' and cm.set_year = "
					+ this.moveYear.getValue()
					+ " and cm.set_code in ("
					+ getMapKeyStr(bookRelationMap, true) + ")";
				List oldTransModuleList = template.findBySql(sql);
				moveConfigService.saveTransModule(oldTransModuleList,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询自动转账或者保存自动转账时出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}

		// 凭证打印格式设置
		if (configCodeList.contains("008")) {
			// TVPOptionMng rows are saved through saveBookSettingInfo, the same service method
			// that block 006 uses.
			String sql = "select * from config_manager cm where cm.business_type = 'TVPOptionMng' and cm.set_year = "
					+ this.moveYear.getValue()
					+ " and cm.set_code in ("
					+ getMapKeyStr(bookRelationMap, true) + ")";

			try {
				List oldVoucherPrintSettingList = template.findBySql(sql);
				moveConfigService.saveBookSettingInfo(
						oldVoucherPrintSettingList, bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询或者保存凭证打印格式设置出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}

		// 凭证类型
		if (configCodeList.contains("009")) {
			// Copies the voucher number definitions of the selected sets.
			String sql = "select * from voucherno_define vd where vd.set_year = "
					+ this.moveYear.getValue()
					+ " and vd.set_code in ("
					+ getMapKeyStr(bookRelationMap, true) + ")";
			try {
				List oldVoucherTypeList = template.findBySql(sql);
				moveConfigService.saveVoucherType(oldVoucherTypeList,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询或者保存凭证类别出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}

		// 人行日报业务数据
		if (configCodeList.contains("010")) {
			// Joins each income detail to its bill for date, year and set code. Because the WHERE
			// clause tests d columns, details without a bill are dropped even though the join is a
			// left join.
			String sql = "select t.income_detail_id,t.v_line,t.in_bs_code,t.account_money,d.bill_date,d.set_year,d.set_code " +
					" from income_day_detail t left join income_day_bill d on t.income_bill_id = d.income_bill_id" +
					" where d.set_year= "
					+ this.moveYear.getValue()
					+ " and d.set_code in ("
					+ getMapKeyStr(bookRelationMap, true) + ")";
			try {
				List list = template.findBySql(sql);
				moveConfigService.saveIncomeInterface(list,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询或者人行日报业务数据出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}
		
		// 自动转账
		if (configCodeList.contains("007")) {
			try {
				String sql = "select * from config_manager cm where cm.business_type = 'TTransModel' and cm.set_year = "
					+ this.moveYear.getValue()
					+ " and cm.set_code in ("
					+ getMapKeyStr(bookRelationMap, true) + ")";
				List oldTransModuleList = template.findBySql(sql);
				moveConfigService.saveTransModule(oldTransModuleList,
						bookRelationMap);
			} catch (Exception e) {
				MessageBox box = new MessageBox("查询自动转账或者保存自动转账时出错!", e
						.getMessage(), 1, 1);
				box.show();
				e.printStackTrace();
			}
		}
		
		// Reads a fixed XML file from the user's home directory and parses it into a map; a read
		// failure or null result ends moveConfig with a message. The TNBPBillOption settings then
		// give the element codes, the bill query uses those codes as extra columns, and the
		// service stores both. Errors in the query steps are only printed, so processing goes on
		// with null data.
		if(configCodeList.contains("999")){
			List noBudgetSetList = null;
			Map eleCodeMap = null;
			List busiData = null;
			Map config = null;
			String filePath = ResourceUtil.getUserHomePath();
			try {
				// The path is joined with a backslash, the Windows separator.
				filePath = filePath + "\\"+ "新的无指标的配置文件.xml";
				Document doc = XMLUtil.loadFile(new File(filePath));
				config = (Map) XMLParser.parseDocToObject(doc);
				if(config == null){
					DialogUtil.showMessageBox("配置文件中,请检查配置项.");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				DialogUtil.showMessageBox("读取配置文件出错.文件路径应该为:" + filePath);
				return;
			}

			StringBuffer setSql = new StringBuffer();
			setSql
					.append(" select * from config_manager cm where business_type = 'TNBPBillOption'");
			setSql.append("      and cm.set_year = " + this.moveYear.getValue()
					+ " and cm.set_code in ("
					+ getMapKeyStr(bookRelationMap, true) + ") ");
			try {
				noBudgetSetList = template.findBySql(setSql.toString());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A null settings list is accepted here; the map then holds only en_code.
			eleCodeMap = this.getNoBudgetSetData(noBudgetSetList);

			try {
				busiData = this.getNoBudgetBusiData(template, eleCodeMap,
						this.moveYear.getValue() + "", this.getMapKeyStr(bookRelationMap, true));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				moveConfigService.saveNoBudgetSetAndBusiData(eleCodeMap, busiData,
						config, bookRelationMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Parses each row's CONFIG_XML with dom4j and takes the text of the first Field under every
	 * //Root/TNBPBillOption/Fields node. Each code is stored as both key and value, so duplicates
	 * across rows collapse. en_code is always added. For example, one Field "bs_code" gives
	 * {bs_code=bs_code, en_code=en_code}.
	 */
	private Map getNoBudgetSetData(List setList) {
		Map eleCodeMap = new HashMap();
		for (int i = 0; setList != null && i < setList.size(); i++) {
			Map map = (Map) setList.get(i);
			if (map.get("CONFIG_XML") != null) {
				String config_xml = map.get("CONFIG_XML").toString();
				org.dom4j.Document document = null;
				try {
					document = DocumentHelper.parseText(config_xml);
				} catch (DocumentException e) {
					e.printStackTrace();
				}
				String xpath = "//Root/TNBPBillOption/Fields";
				List list = document.selectNodes(xpath);
				for (int j = 0; list != null && j < list.size(); j++) {
					Node elementNO = (Node) list.get(j);
					elementNO = elementNO.selectSingleNode("Field");
					eleCodeMap.put(elementNO.getText(), elementNO.getText());
				}
			}
		}
		eleCodeMap.put("en_code", "en_code");
		return eleCodeMap;
	}
	
	/**
	 * Reads ended and valid non-budget payments (is_end=1, is_valid=1) for the year and sets. It
	 * joins each payment to its bill, clearing account, bank and payee, and renames columns to the
	 * target names. Empty-string columns hold ids left blank for the service, and type_id joins
	 * pa_code and pk_code. Any ClassNotFoundException, SQLException or IOException is printed, and
	 * null is returned.
	 */
	private List getNoBudgetBusiData(GlJdbcTemplate template, Map eleCodeMap,
			String set_year, String set_code) throws Exception {
		List bills = null;
		StringBuffer busiSql = new StringBuffer();
		busiSql.append(" select pn.set_code as st_id, \n");
		busiSql.append("     pn.set_year as set_year, \n");
		busiSql.append("     pn.pa_code || pn.pk_code as type_id, \n");
		busiSql.append("     '' as bill_id, ");
		busiSql.append("     pnb.pay_bill_id as bill_no, ");
		busiSql.append("     pn.input_date as bill_date, ");
		busiSql.append("     '' as print_bill_id, ");
		busiSql.append("     pnb.pay_bill_id as print_bill_no, \n");
		busiSql.append("     pn.input_date as print_date, \n");
		busiSql.append("     bac.disp_code as pay_account_id, \n");
		busiSql.append("     bac.disp_name as pay_account_name, \n");
		busiSql.append("     bac.account_no as pay_account_no, \n");
		busiSql.append("     ib.disp_name as pay_account_bank, \n");
		busiSql.append("     py.disp_code as receipt_account_id, \n");
		busiSql.append("     pnb.payee_name as receipt_account_name, \n");
		busiSql.append("     pnb.payee_account as receipt_account_no, \n");
		busiSql.append("     pnb.payee_bank as receipt_account_bank, \n");
		busiSql.append("     pnb.pay_money as bill_money, \n");
		busiSql.append("     pn.is_valid, \n");
		busiSql.append("     pn.is_end, \n");
		busiSql.append("     pn.remark, \n");
		busiSql.append("     '' as ccid, \n");
		busiSql.append("     '' as rcid, ");
		busiSql.append("     pn.rg_code as rg_code, ");
		busiSql.append("     pn.input_user, \n");
		busiSql.append("     pn.input_date, \n");
		busiSql.append("     pn.latest_op_user, \n");
		busiSql.append("     pn.latest_op_date as last_ver, \n");
		busiSql.append("     pn.pay_id as pay_id,");
		busiSql.append("     pnb.pay_bill_id as pay_bill_id");
		// getAddEleSql returns its column list with a leading comma, so it can follow the last
		// fixed column directly.
		busiSql.append(this.getAddEleSql(eleCodeMap));
		busiSql.append(" from pay_nobudget pn,pay_nobudget_bill pnb ");
		busiSql.append(" ,bank_account_clear bac ");
		busiSql.append(" ,income_bank ib ");
		busiSql.append(" ,payee py");

		busiSql
				.append(" where pn.pay_bill_id = pnb.pay_bill_id and pn.clear_account_code = bac.in_code ");
		busiSql.append("      and bac.bank_code = ib.in_code \n");
		busiSql.append("      and pn.is_end =1 and pn.is_valid = 1 \n");

		busiSql.append("      and pn.set_year = '" + set_year + "'");
		// set_code is already a quoted, comma-separated list
		busiSql.append("      and pn.set_year = " + set_year
				+ " and pn.set_code in (" + set_code + ") ");
		busiSql.append("      and bac.set_year = " + set_year + "");
		busiSql.append("      and ib.set_year = " + set_year + "");
		busiSql.append("      and py.account_no = pn.payee_account \n");
		busiSql.append("      and py.owner_code = pn.en_code \n");
		busiSql.append("      and py.set_year = '" + set_year + "' ");
		busiSql.append("      and pnb.set_year = '" + set_year + "' ");

		try {
			bills = template.findBySql(busiSql.toString());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bills;
	}

	/**
	 * For each element code, lower-cased, it keeps the text before "_code" and adds that element's
	 * code and name columns. For example, EN_CODE gives ",pn.en_code, pn.en_name". A key without
	 * "_code" makes substring throw StringIndexOutOfBoundsException. The column order follows
	 * HashMap iteration.
	 */
	private String getAddEleSql(Map eleCodeMap) {
		Iterator it = eleCodeMap.keySet().iterator();
		String subSql = "";
		while (it.hasNext()) {
			String eleCode = ((String) it.next()).toLowerCase();
			String eleName = eleCode.substring(0, eleCode.indexOf("_code"));
			subSql = subSql + "pn." + eleName + "_code, " + "pn." + eleName
					+ "_name,";
		}
		if (subSql.endsWith(",")) {
			subSql = subSql.substring(0, subSql.length() - 1);
		}
		subSql = "," + subSql;
		return subSql;
	}

	/**
	 * Joins the map's keys with commas, each wrapped in single quotes when isSingle is true. Keys
	 * A and B give "'A','B'", or "A,B" when isSingle is false; an empty map gives "". The order
	 * follows the map's iteration.
	 */
	public String getMapKeyStr(Map map, boolean isSingle) {
		String keystr = "";
		Iterator ite = map.keySet().iterator();
		if (isSingle) {
			while (ite.hasNext()) {
				keystr = keystr + "'" + ite.next() + "'" + ",";
			}
		} else {
			while (ite.hasNext()) {
				keystr = keystr + ite.next() + ",";
			}
		}

		if (keystr.trim().length() > 0) {
			keystr = keystr.substring(0, keystr.lastIndexOf(","));
		}
		return keystr;
	}

	/**
	 * Same join as getMapKeyStr, applied to the map's values instead of its keys.
	 */
	public String getMapValueStr(Map map, boolean isSingle) {
		String valuestr = "";
		Iterator ite = map.values().iterator();
		if (isSingle) {
			while (ite.hasNext()) {
				valuestr = valuestr + "'" + ite.next() + "'" + ",";
			}
		} else {
			while (ite.hasNext()) {
				valuestr = valuestr + ite.next() + ",";
			}
		}

		if (valuestr.trim().length() > 0) {
			valuestr = valuestr.substring(0, valuestr.lastIndexOf(","));
		}
		return valuestr;
	}

	/**
	 * Runs the unquoted value join on a four-entry map and prints the result, for example
	 * "001,002,003,004"; the order follows HashMap iteration.
	 */
	public static void main(String[] args) {
		Map map = new HashMap();
		map.put(String.valueOf(1), "001");
		map.put(String.valueOf(2), "002");
		map.put(String.valueOf(3), "003");
		map.put(String.valueOf(4), "004");
		String valuestr = "";
		Iterator ite = map.values().iterator();
		while (ite.hasNext()) {
			valuestr = valuestr + ite.next() + ",";
		}

		if (valuestr.trim().length() > 0) {
			valuestr = valuestr.substring(0, valuestr.lastIndexOf(","));
		}
		System.out.println(valuestr);
	}
}

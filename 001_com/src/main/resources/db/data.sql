-- The starting data of a new installation: one region (rg_code 000000 on every row), one user, one account
-- set with its year (2026) and its 12 periods, a small chart of accounts, element values and voucher types.
-- Run once after db/schema.sql on an empty database; each statement ends with ';' at the end of a line.
-- Ids are short numbers kept below 1000, where the id sequences (seq_gl_id, ...) start. The element values' ids
-- (ele_* chr_id, which no sequence makes) are 9 and three digits, a length that no code under the code rules
-- has, so that no id equals a code (the element cache keys a value by both); the account set's id is 1.
-- The account-set parameters (gl_config_manage, config_type 1) are not stored: the code then uses its defaults.

-- the user: log in with code admin, password admin (sys_usermanage.password holds it as typed)
insert into sys_usermanage (user_id, user_code, user_name, password, belong_org, org_type, rg_code, enabled, is_deleted)
  values ('1', 'admin', '系统管理员', 'admin', '001', '1', '000000', 1, 0);
insert into sys_role (role_id, role_code, role_name)
  values ('1', '001', '系统管理员');
insert into sys_user_role_rule (user_id, role_id)
  values ('1', '1');
insert into sys_user_bookset (user_id, bookset_id)
  values ('1', '1');

-- the elements: where their values are kept and how their codes are cut into levels
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('11', 2026, 'AS', '会计科目', 'ele_accountant_subject', 1, '3-2-2-2-2', 1, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('12', 2026, 'ST', '账套', 'ele_book_set', 0, '3', 2, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('13', 2026, 'EN', '单位', 'ele_enterprise', 1, '3-3', 3, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('14', 2026, 'BS', '支出功能分类科目', 'ele_budget_subject', 1, '3-2-2', 4, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('15', 2026, 'IN_BS', '收入分类科目', 'ele_budget_subject_income', 1, '3-2-2', 5, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('16', 2026, 'MK', '资金性质', 'ele_money_kind', 1, '3-3', 6, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('17', 2026, 'MB', '管理处室', 'ele_manage_branch', 1, '3', 7, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('18', 2026, 'BAC', '银行账户', 'vw_clearbankaccount', 1, '3', 8, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('19', 2026, 'PAYEE_ACCOUNT', '收款人账户', 'ele_payee_account', 0, '3', 9, 1, 0, '000000');
insert into sys_element (chr_id, set_year, ele_code, ele_name, ele_source, ele_type, code_rule, disp_order, enabled, is_deleted, rg_code)
  values ('20', 2026, 'OPUSER', '操作员', 'vw_opuser', 0, null, 10, 1, 0, '000000');

-- the chart of accounting elements (COA) of the account set: subject, unit and budget subject;
-- COA 2 (subject and unit) is the one of the subjects that carry no budget subject
insert into gl_coa (coa_id, coa_code, coa_name, coa_desc, set_year, enabled, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('1', '001', '总账核算', '科目、单位、支出功能分类', 2026, 1, '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into gl_coa (coa_id, coa_code, coa_name, coa_desc, set_year, enabled, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('2', '002', '科目和单位', '科目、单位', 2026, 1, '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('22', '1', 'EN', -1, 2, 1, null, 2026, '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('23', '1', 'BS', -1, 3, 1, null, 2026, '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('25', '2', 'EN', -1, 2, 1, null, 2026, '1');
-- the COAs of the income bills, by the bill type's code (IncomeBillBO): 531 the income bill, 532 its
-- confirmation; unit, budget subject and money kind
insert into gl_coa (coa_id, coa_code, coa_name, coa_desc, set_year, enabled, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('3', '531', '收入单', '单位、支出功能分类、资金性质', 2026, 1, '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into gl_coa (coa_id, coa_code, coa_name, coa_desc, set_year, enabled, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('4', '532', '收入确认单', '单位、支出功能分类、资金性质', 2026, 1, '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('26', '3', 'EN', -1, 2, 1, null, 2026, '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('27', '3', 'BS', -1, 3, 1, null, 2026, '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('28', '3', 'MK', -1, 4, 1, null, 2026, '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('29', '4', 'EN', -1, 2, 1, null, 2026, '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('30', '4', 'BS', -1, 3, 1, null, 2026, '1');
insert into gl_coa_detail (coa_detail_id, coa_id, ele_code, level_num, disp_order, is_mustinput, default_value, set_year, last_ver)
  values ('31', '4', 'MK', -1, 4, 1, null, 2026, '1');

-- the account set and its year
insert into ele_book_set (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, enabled, parent_id, set_year, rg_code, is_deleted, create_date, create_user, latest_op_date, latest_op_user, last_ver, chr_code1, chr_id1, start_date, set_type, manager_name, current_month, is_initialized, is_year_finished, rule_id, coa_id, en_id, table_flag)
  values ('1', '001', '001', '示范单位总账', 1, 1, 1, null, 2026, '000000', 0, '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '001', '1', '2026-01-01', 10, '1', 1, 0, 0, null, '1', '9301', null);

-- its 12 periods (status 0: open; period_type 0: normal)
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('101', '1', 2026, 1, '1月份', '2026-01-01', '2026-01-31', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('102', '1', 2026, 2, '2月份', '2026-02-01', '2026-02-28', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('103', '1', 2026, 3, '3月份', '2026-03-01', '2026-03-31', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('104', '1', 2026, 4, '4月份', '2026-04-01', '2026-04-30', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('105', '1', 2026, 5, '5月份', '2026-05-01', '2026-05-31', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('106', '1', 2026, 6, '6月份', '2026-06-01', '2026-06-30', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('107', '1', 2026, 7, '7月份', '2026-07-01', '2026-07-31', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('108', '1', 2026, 8, '8月份', '2026-08-01', '2026-08-31', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('109', '1', 2026, 9, '9月份', '2026-09-01', '2026-09-30', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('110', '1', 2026, 10, '10月份', '2026-10-01', '2026-10-31', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('111', '1', 2026, 11, '11月份', '2026-11-01', '2026-11-30', 1, 0, 0, 0);
insert into gl_period (period_id, st_id, set_year, period_code, period_name, start_date, end_date, start_voucher_no, max_voucher_no, period_type, status)
  values ('112', '1', 2026, 12, '12月份', '2026-12-01', '2026-12-31', 1, 0, 0, 0);

-- the chart of accounts (code rule 3-2-2-2-2; subject_type 1 assets, 2 liabilities, 3 net assets, 4 income,
-- 5 expense; is_debit 1 for a debit balance; subject_kind 0 common, 3 bank)
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9201', '101', '101', '现金', 1, 1, null, '101', '9201', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 1, 1, 0, '2', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9202', '102', '102', '银行存款', 1, 0, null, '102', '9202', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 1, 1, 3, '2', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9203', '10201', '10201', '基本存款户', 2, 1, '9202', '102', '9202', '10201', '9203', null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 1, 1, 3, '2', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9204', '201', '201', '应缴预算款', 1, 1, null, '201', '9204', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 0, 2, 0, '2', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9205', '301', '301', '固定基金', 1, 1, null, '301', '9205', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 0, 3, 0, '2', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9206', '306', '306', '结余', 1, 1, null, '306', '9206', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 0, 3, 0, '2', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9207', '401', '401', '拨入经费', 1, 1, null, '401', '9207', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 0, 4, 0, '2', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9208', '501', '501', '经费支出', 1, 0, null, '501', '9208', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 1, 5, 0, '1', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9209', '50101', '50101', '基本支出', 2, 1, '9208', '501', '9208', '50101', '9209', null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 1, 5, 0, '1', null);
insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id, is_debit, subject_type, subject_kind, coa_id, hint_code)
  values ('9210', '50102', '50102', '项目支出', 2, 1, '9208', '501', '9208', '50102', '9210', null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1', 1, 5, 0, '1', null);

-- element values
insert into ele_enterprise (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('9301', '001', '001', '示范单位', 1, 1, null, '001', '9301', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into ele_budget_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, type_id)
  values ('9311', '201', '201', '一般公共服务支出', 1, 0, null, '201', '9311', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '11');
insert into ele_budget_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, type_id)
  values ('9312', '20101', '20101', '人大事务', 2, 0, '9311', '201', '9311', '20101', '9312', null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '11');
insert into ele_budget_subject (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, type_id)
  values ('9313', '2010101', '2010101', '行政运行', 3, 1, '9312', '201', '9311', '20101', '9312', '2010101', '9313', null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '11');
insert into ele_budget_subject_income (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, type_id)
  values ('9321', '101', '101', '税收收入', 1, 0, null, '101', '9321', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '11');
insert into ele_budget_subject_income (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, type_id)
  values ('9322', '10101', '10101', '增值税', 2, 1, '9321', '101', '9321', '10101', '9322', null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '11');
insert into ele_money_kind (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('9331', '001', '001', '预算内资金', 1, 1, null, '001', '9331', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into ele_money_kind (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('9332', '002', '002', '预算外资金', 1, 1, null, '002', '9332', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into ele_money_kind (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('9333', '003', '003', '其他资金', 1, 0, null, '003', '9333', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into ele_money_kind (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('9334', '003003', '003003', '其他专户资金', 2, 1, '9333', '003', '9333', '003003', '9334', null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into ele_manage_branch (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('9341', '001', '001', '综合处', 1, 1, null, '001', '9341', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into ele_bank (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver)
  values ('9351', '001', '001', '示范银行', 1, 1, null, '001', '9351', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1');
insert into ele_payee_account (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, account_no, account_name, account_type, bank_code, bank_name, owner_code, payee_name)
  values ('9361', '001', '001', '示范单位基本户', 1, 1, null, '001', '9361', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '6200000000000001', '示范单位', '62', '001', '示范银行', '001', '示范单位');

-- voucher types
insert into gl_voucher_type (type_id, type_name, show_name, show_style, st_id)
  values (1, '记账凭证', '记账凭证', 1, '1');
insert into gl_voucher_type (type_id, type_name, show_name, show_style, st_id)
  values (2, '收款凭证', '收款凭证', 1, '1');
insert into gl_voucher_type (type_id, type_name, show_name, show_style, st_id)
  values (3, '付款凭证', '付款凭证', 1, '1');
insert into gl_voucher_type (type_id, type_name, show_name, show_style, st_id)
  values (4, '转账凭证', '转账凭证', 1, '1');
insert into gl_voucher_define_sort (ds_id, st_id, ds_code, ds_name)
  values ('1', '1', '001', '记账凭证');
insert into gl_voucher_define_sort (ds_id, st_id, ds_code, ds_name)
  values ('2', '1', '002', '收款凭证');
insert into gl_voucher_define_sort (ds_id, st_id, ds_code, ds_name)
  values ('3', '1', '003', '付款凭证');
insert into gl_voucher_define_sort (ds_id, st_id, ds_code, ds_name)
  values ('4', '1', '004', '转账凭证');
insert into ele_voucher_define (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id)
  values ('9371', '001', '001', '记账凭证', 1, 1, null, '001', '9371', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1');
insert into ele_voucher_define (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id)
  values ('9372', '002', '002', '收款凭证', 1, 1, null, '002', '9372', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1');
insert into ele_voucher_define (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id)
  values ('9373', '003', '003', '付款凭证', 1, 1, null, '003', '9373', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1');
insert into ele_voucher_define (chr_id, chr_code, disp_code, chr_name, level_num, is_leaf, parent_id, chr_code1, chr_id1, chr_code2, chr_id2, chr_code3, chr_id3, chr_code4, chr_id4, chr_code5, chr_id5, enabled, is_deleted, set_year, rg_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, st_id)
  values ('9374', '004', '004', '转账凭证', 1, 1, null, '004', '9374', null, null, null, null, null, null, null, null, 1, 0, 2026, '000000', '2026-01-01 00:00:00', '1', '2026-01-01 00:00:00', '1', '1', '1');

-- acc: one account-book condition for each type of the older account books (gl_config_manage,
-- config_type 3), as the account-book type settings save it: grouped and queried by subject. The
-- books' query panels list the conditions of their type and cannot open without one.
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (301, 3, 'totalAcc', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="totalAcc"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">总账</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">总账</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="conditionID"/><FIELD NAME="conditionType">totalAcc</FIELD><FIELD NAME="conditionName">总账</FIELD><FIELD NAME="isShowZero">false</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="isShowNoDataMonth">false</FIELD><FIELD NAME="assistBalanceWay">0</FIELD><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="moneyUnit">1</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="eleSql"/></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (302, 3, 'subjectDetail', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="subjectDetail"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.SubjectAccBookConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">明细账</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">明细账</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="conditionID"/><FIELD NAME="conditionType">subjectDetail</FIELD><FIELD NAME="conditionName">明细账</FIELD><FIELD NAME="isShowZero">false</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="isShowNoDataMonth">false</FIELD><FIELD NAME="assistBalanceWay">0</FIELD><LIST NAME="summaryFields"/><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="isShowDetailSummary">false</FIELD><FIELD NAME="queryType">0</FIELD><FIELD NAME="isDateQuery">false</FIELD><FIELD NAME="isPeriodQuery">false</FIELD><FIELD NAME="startTime"></FIELD><FIELD NAME="endTime"></FIELD><FIELD NAME="startPeriod"></FIELD><FIELD NAME="endPeriod"></FIELD><FIELD NAME="isShowAccount">false</FIELD><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="moneyUnit">1</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="eleSql"/></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (303, 3, 'balance', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="balance"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.BalanceAccBookConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">余额表</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">余额表</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="moneyUnit">1</FIELD><FIELD NAME="conditionID"/><FIELD NAME="conditionType">balance</FIELD><FIELD NAME="conditionName">余额表</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="isShowDetailOnly">true</FIELD><FIELD NAME="isShowMultiColumnsInBalanceTable">false</FIELD><FIELD NAME="filterCondition">0</FIELD><FIELD NAME="isShowCurLevelCode">false</FIELD><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="eleSql"></FIELD><FIELD NAME="assistBalanceWay">0</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="fillSpace">0</FIELD></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (304, 3, 'totalStatement', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="totalStatement"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.TotalAccBookConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">总账余额表</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">总账余额表</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="conditionID"/><FIELD NAME="conditionType">totalStatement</FIELD><FIELD NAME="conditionName">总账余额表</FIELD><FIELD NAME="isShowZero">false</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="isShowNoDataMonth">false</FIELD><FIELD NAME="assistBalanceWay">0</FIELD><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="moneyUnit">1</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="eleSql"/></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (305, 3, 'accountBill', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="accountBill"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.AccountBillConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">日记账</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">日记账</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="conditionID"/><FIELD NAME="conditionType">accountBill</FIELD><FIELD NAME="conditionName">日记账</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="fillSpace">0</FIELD><LIST NAME="summaryFields"/><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="isContainRemain">false</FIELD><FIELD NAME="isSumByEleLeve">false</FIELD><FIELD NAME="isVouDetail">false</FIELD><FIELD NAME="eleSql"/><FIELD NAME="assistBalanceWay">0</FIELD><FIELD NAME="moneyUnit">1</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="queryType">0</FIELD><FIELD NAME="isDateQuery">false</FIELD><FIELD NAME="isPeriodQuery">false</FIELD><FIELD NAME="startTime"></FIELD><FIELD NAME="endTime"></FIELD><FIELD NAME="startPeriod"></FIELD><FIELD NAME="endPeriod"></FIELD></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (306, 3, 'fmAcc', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="fmAcc"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.FmAccBookConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">外币明细账</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">外币明细账</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="moneyUnit">1</FIELD><FIELD NAME="conditionID"/><FIELD NAME="conditionType">fmAcc</FIELD><FIELD NAME="conditionName">外币明细账</FIELD><FIELD NAME="isShowZero">false</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="isShowNoDataMonth">false</FIELD><FIELD NAME="assistBalanceWay">0</FIELD><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="eleSql"></FIELD><FIELD NAME="rows">0</FIELD></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (307, 3, 'unitAcc', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="unitAcc"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.UnitAccBookConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">数量金额明细账</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">数量金额明细账</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="conditionID"/><FIELD NAME="conditionType">unitAcc</FIELD><FIELD NAME="conditionName">数量金额明细账</FIELD><FIELD NAME="isShowZero">false</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="isShowNoDataMonth">false</FIELD><FIELD NAME="assistBalanceWay">0</FIELD><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="moneyUnit">1</FIELD><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="eleSql"/></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (308, 3, 'monthReport', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="monthReport"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.MonthReportConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">月度金额统计表</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">月度金额统计表</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="conditionID"/><FIELD NAME="conditionType">monthReport</FIELD><FIELD NAME="conditionName">月度金额统计表</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><LIST NAME="summaryFields"/><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="isShowBsEle">false</FIELD><FIELD NAME="isShowInBsEle">false</FIELD><FIELD NAME="isShowLastBalande">false</FIELD><FIELD NAME="isShowSumMoney">false</FIELD><FIELD NAME="isFilterSubject">false</FIELD><FIELD NAME="isShowBaseEleCode">false</FIELD><FIELD NAME="bsElementLevel">0</FIELD><FIELD NAME="inbsElementLevel">0</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="eleSql"/><FIELD NAME="monthReportPeriod"></FIELD><FIELD NAME="monthReportStage">0</FIELD><FIELD NAME="isCharge">false</FIELD><FIELD NAME="moneyUnit">1</FIELD></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (309, 3, 'multiSubject', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="multiSubject"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.ManySubjectAccBookConditionDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">多科目明细账</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">多科目明细账</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="conditionID"/><FIELD NAME="conditionType">multiSubject</FIELD><FIELD NAME="conditionName">多科目明细账</FIELD><FIELD NAME="isShowZero">false</FIELD><FIELD NAME="isShowNegativeRed">false</FIELD><FIELD NAME="isChangeBalance">false</FIELD><FIELD NAME="isShowNoDataMonth">false</FIELD><FIELD NAME="assistBalanceWay">0</FIELD><LIST NAME="summaryFields"/><LIST NAME="groupFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><LIST NAME="queryFields"><TYPE CLASS="com.milatec.gl.accbook.dto.QueryField"><FIELD NAME="id">AS</FIELD><FIELD NAME="name">会计科目</FIELD><FIELD NAME="dataSource">AS</FIELD><FIELD NAME="levelNum">0</FIELD><FIELD NAME="isSelected">true</FIELD><FIELD NAME="isSourceFlag">false</FIELD><FIELD NAME="code"/><FIELD NAME="value"/><FIELD NAME="showLevelNum">0</FIELD><FIELD NAME="isVisible">false</FIELD></TYPE></LIST><FIELD NAME="advancedSql"></FIELD><FIELD NAME="isShowDetailSummary">false</FIELD><FIELD NAME="queryType">0</FIELD><FIELD NAME="isDateQuery">false</FIELD><FIELD NAME="isPeriodQuery">false</FIELD><FIELD NAME="startTime"></FIELD><FIELD NAME="endTime"></FIELD><FIELD NAME="startPeriod"></FIELD><FIELD NAME="endPeriod"></FIELD><FIELD NAME="isShowAccount">false</FIELD><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="fillSpaceCol">0</FIELD><FIELD NAME="breakElement"/><FIELD NAME="breakPosition"/><FIELD NAME="isShowHintInformation">false</FIELD><FIELD NAME="isShowTotalRow">false</FIELD><FIELD NAME="isShowNotCheckRow">false</FIELD><FIELD NAME="isFilterNoDataRow">false</FIELD><FIELD NAME="cols">0</FIELD><FIELD NAME="moneyUnit">1</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="eleSql"/></TYPE></ROOT>'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (310, 3, 'moneyFlux', '1', 2026, stringtoutf8('<?xml version="1.0" encoding="UTF-8"?>
<ROOT ST_ID="1" ACC_KIND="moneyFlux"><TYPE CLASS="com.milatec.gl.configmanage.accset.dto.MoneyFluxDto"><FIELD NAME="stID">1</FIELD><FIELD NAME="accBookCode"></FIELD><FIELD NAME="accBookName">现金流量表</FIELD><FIELD NAME="accBookType"></FIELD><FIELD NAME="accBookTitle">现金流量表</FIELD><FIELD NAME="otherAccBookQuery"></FIELD><FIELD NAME="isSelectYear">false</FIELD><FIELD NAME="periodValue">1</FIELD><FIELD NAME="isPeriod">false</FIELD><FIELD NAME="setYear">2026</FIELD><FIELD NAME="isRecordVoucher">false</FIELD><FIELD NAME="isAdjustVoucher">false</FIELD><FIELD NAME="lastTitle"/><FIELD NAME="reportTitle"/><FIELD NAME="periodName"/><FIELD NAME="conditionID"/><FIELD NAME="conditionType">moneyFlux</FIELD><FIELD NAME="conditionName">现金流量表</FIELD><FIELD NAME="balanceSubject"/><FIELD NAME="balanceSubjectCode"/><LIST NAME="influxInformation"/><LIST NAME="outfluxInformation"/><FIELD NAME="isShowSubjectCode">false</FIELD><FIELD NAME="rows">0</FIELD><FIELD NAME="fillSpace">0</FIELD><FIELD NAME="eleSql"/><FIELD NAME="advancedSql"></FIELD><FIELD NAME="moneyUnit">1</FIELD></TYPE></ROOT>'));


-- books: the default setting of each newer account book (com.milatec.gl.accbooknew: total account 100001,
-- ledger 110001, balance table 130001, account bill 150001, FM account 160001, financial statistics
-- 200001; gl_config_manage, config_type 3, config_info the book code), without which their screens
-- cannot open. Produced by the books' own services over an H2 made from these scripts: each service's
-- getDefaultDTO(), put through the book's settings panel (its *Set screen) as for a new book, with the
-- accounting subject (AS, which the COA does not list) as the grouping element at the bottom level,
-- summed level by level (levels 1..n; the account bill also groups by unit, the financial statistics
-- show the opening balance, the period's debit, credit and net), saved through saveOption and
-- dumped from the table.
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (311, 3, '100001', '1', 2026, stringtoutf8('<com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO class="com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO">
    <accCode class="java.lang.String">100001</accCode>
    <accName class="java.lang.String">总账</accName>
    <accTitle class="java.lang.String">总账+[换行符号]+[当前年度]+[起止日期]</accTitle>
    <accType class="java.lang.String">totalAcc</accType>
    <advancedSql class="java.lang.String"/>
    <assistBalanceWay class="java.lang.Integer">0</assistBalanceWay>
    <assistQueryCond class="java.lang.String"/>
    <changeBalance class="java.lang.Boolean">false</changeBalance>
    <config_id null="true"/>
    <filterNoDataMonth class="java.lang.Boolean">true</filterNoDataMonth>
    <groupList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">AS</dataSource>
            <id class="java.lang.String">AS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">会计科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </groupList>
    <moneyUnit class="java.lang.Integer">1</moneyUnit>
    <queryDto null="true"/>
    <queryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </queryList>
    <setYear null="true"/>
    <showNegativeRed class="java.lang.Boolean">true</showNegativeRed>
    <showRemainZero class="java.lang.Boolean">false</showRemainZero>
    <st_id null="true"/>
    <userIp null="true"/>
</com.milatec.gl.accbooknew.totalacc.dto.TotalAccDTO>
'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (312, 3, '110001', '1', 2026, stringtoutf8('<com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO class="com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO">
    <accCode class="java.lang.String">110001</accCode>
    <accName class="java.lang.String">三栏明细账</accName>
    <accTitle class="java.lang.String">三栏明细账+[换行符号]+[当前年度]+[起止日期]</accTitle>
    <accType class="java.lang.String">subjectDetail</accType>
    <advancedSql class="java.lang.String"/>
    <assistBalanceWay class="java.lang.Integer">0</assistBalanceWay>
    <assistQueryCond class="java.lang.String"/>
    <changeBalance class="java.lang.Boolean">false</changeBalance>
    <config_id null="true"/>
    <filterNoDataMonth class="java.lang.Boolean">true</filterNoDataMonth>
    <groupList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">AS</dataSource>
            <id class="java.lang.String">AS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">会计科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </groupList>
    <moneyUnit class="java.lang.Integer">1</moneyUnit>
    <queryDto null="true"/>
    <queryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </queryList>
    <setYear null="true"/>
    <showInSum class="java.lang.Boolean">false</showInSum>
    <showNegativeRed class="java.lang.Boolean">true</showNegativeRed>
    <showRecordVoucher class="java.lang.Boolean">false</showRecordVoucher>
    <showRemainZero class="java.lang.Boolean">false</showRemainZero>
    <st_id null="true"/>
    <summaryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </summaryList>
    <userIp null="true"/>
</com.milatec.gl.accbooknew.ledger.dto.LedgerCondDTO>
'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (313, 3, '130001', '1', 2026, stringtoutf8('<com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO class="com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO">
    <accCode class="java.lang.String">130001</accCode>
    <accName class="java.lang.String">科目余额表</accName>
    <accTitle class="java.lang.String">科目余额表+[换行符号]+[当前年度]+[起止日期]</accTitle>
    <accType class="java.lang.String">balance</accType>
    <advancedSql class="java.lang.String"/>
    <assistBalanceWay class="java.lang.Integer">0</assistBalanceWay>
    <assistQueryCond class="java.lang.String"/>
    <autoReduceCode class="java.lang.Boolean">false</autoReduceCode>
    <backwardType class="java.lang.String">1</backwardType>
    <changeBalance class="java.lang.Boolean">false</changeBalance>
    <config_id null="true"/>
    <defaultHiddenTree class="java.lang.Boolean">false</defaultHiddenTree>
    <filterMoneyZero class="java.lang.Boolean">true</filterMoneyZero>
    <groupList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">AS</dataSource>
            <id class="java.lang.String">AS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">会计科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </groupList>
    <moneyUnit class="java.lang.Integer">1</moneyUnit>
    <queryDto null="true"/>
    <queryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </queryList>
    <setYear null="true"/>
    <showByPeriod class="java.lang.Boolean">false</showByPeriod>
    <showDetailOnly class="java.lang.Boolean">false</showDetailOnly>
    <showMultiEleCol class="java.lang.Boolean">false</showMultiEleCol>
    <showMultiMonCol class="java.lang.Boolean">false</showMultiMonCol>
    <showNegativeRed class="java.lang.Boolean">true</showNegativeRed>
    <st_id null="true"/>
    <userIp null="true"/>
</com.milatec.gl.accbooknew.balance.dto.BalanceCondDTO>
'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (314, 3, '150001', '1', 2026, stringtoutf8('<com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO class="com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO">
    <accCode class="java.lang.String">150001</accCode>
    <accName class="java.lang.String">对账单</accName>
    <accTitle class="java.lang.String">对账单+[换行符号]+[当前年度]+[起止日期]</accTitle>
    <accType class="java.lang.String">accountBill</accType>
    <advancedSql class="java.lang.String"/>
    <assistBalanceWay class="java.lang.Integer">0</assistBalanceWay>
    <assistQueryCond class="java.lang.String"/>
    <changeBalance class="java.lang.Boolean">false</changeBalance>
    <config_id null="true"/>
    <containRemain class="java.lang.Boolean">false</containRemain>
    <filterNoDataMonth class="java.lang.Boolean">false</filterNoDataMonth>
    <groupList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">AS</dataSource>
            <id class="java.lang.String">AS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">会计科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </groupList>
    <moneyUnit class="java.lang.Integer">1</moneyUnit>
    <queryDto null="true"/>
    <queryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </queryList>
    <setYear null="true"/>
    <showInSum class="java.lang.Boolean">false</showInSum>
    <showNegativeRed class="java.lang.Boolean">true</showNegativeRed>
    <showRecordVoucher class="java.lang.Boolean">false</showRecordVoucher>
    <showRemainZero class="java.lang.Boolean">false</showRemainZero>
    <showSum class="java.lang.Boolean">false</showSum>
    <st_id null="true"/>
    <sumByEleLeve class="java.lang.Boolean">true</sumByEleLeve>
    <summaryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </summaryList>
    <userIp null="true"/>
    <vouDetail class="java.lang.Boolean">true</vouDetail>
</com.milatec.gl.accbooknew.accountbill.dto.AccountBillDTO>
'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (315, 3, '160001', '1', 2026, stringtoutf8('<com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO class="com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO">
    <accCode class="java.lang.String">160001</accCode>
    <accName class="java.lang.String">外币帐</accName>
    <accTitle class="java.lang.String">外币帐+[换行符号]+[当前年度]+[起止日期]</accTitle>
    <accType class="java.lang.String">fmAcc</accType>
    <advancedSql class="java.lang.String"/>
    <assistBalanceWay class="java.lang.Integer">0</assistBalanceWay>
    <assistQueryCond class="java.lang.String"/>
    <changeBalance class="java.lang.Boolean">false</changeBalance>
    <config_id null="true"/>
    <filterNoDataMonth class="java.lang.Boolean">true</filterNoDataMonth>
    <groupList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">AS</dataSource>
            <id class="java.lang.String">AS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">会计科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </groupList>
    <moneyUnit class="java.lang.Integer">1</moneyUnit>
    <queryDto null="true"/>
    <queryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </queryList>
    <setYear null="true"/>
    <showNegativeRed class="java.lang.Boolean">true</showNegativeRed>
    <showZero class="java.lang.Boolean">false</showZero>
    <st_id null="true"/>
    <summaryList null="true"/>
    <userIp null="true"/>
</com.milatec.gl.accbooknew.fmacc.dto.FMAccDTO>
'));
insert into gl_config_manage (config_id, config_type, config_info, st_id, set_year, config_xml)
  values (316, 3, '200001', '1', 2026, stringtoutf8('<com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO class="com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO">
    <accCode class="java.lang.String">200001</accCode>
    <accName class="java.lang.String">账务统计表</accName>
    <accTitle class="java.lang.String">账务统计表+[换行符号]+[当前年度]+[起止日期]</accTitle>
    <accType class="java.lang.String">finaStatic</accType>
    <advancedSql class="java.lang.String"/>
    <assistBalanceWay class="java.lang.Integer">0</assistBalanceWay>
    <assistQueryCond class="java.lang.String"/>
    <changeBalance class="java.lang.Boolean">false</changeBalance>
    <config_id null="true"/>
    <filterZeroRow class="java.lang.Boolean">false</filterZeroRow>
    <groupList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">AS</dataSource>
            <id class="java.lang.String">AS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">会计科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">true</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </groupList>
    <moneyUnit class="java.lang.Integer">1</moneyUnit>
    <queryDto null="true"/>
    <queryList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">SUMMARY</dataSource>
            <id class="java.lang.String">SUMMARY</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证摘要</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">REMARK</dataSource>
            <id class="java.lang.String">REMARK</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">凭证用途</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">EN</dataSource>
            <id class="java.lang.String">EN</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">单位</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.QueryFieldExt">
            <code null="true"/>
            <dataSource class="java.lang.String">BS</dataSource>
            <id class="java.lang.String">BS</id>
            <levelNum class="java.lang.Integer">0</levelNum>
            <levelSum class="java.lang.Boolean">true</levelSum>
            <name class="java.lang.String">支出功能分类科目</name>
            <selSum class="java.lang.Boolean">true</selSum>
            <selected class="java.lang.Boolean">false</selected>
            <showEleCode class="java.lang.Boolean">false</showEleCode>
            <showLevelNum class="java.lang.Integer">0</showLevelNum>
            <sourceFlag class="java.lang.Boolean">false</sourceFlag>
            <value null="true"/>
            <visible class="java.lang.Boolean">false</visible>
        </item>
    </queryList>
    <setYear null="true"/>
    <showBaseEleCols class="java.lang.Boolean">false</showBaseEleCols>
    <showMoneyList class="java.util.ArrayList">
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">true</selected>
            <showId class="java.lang.String">debCreBEF_balance</showId>
            <showName class="java.lang.String">期初余额</showName>
            <showVal class="java.lang.String">期初余额</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">true</selected>
            <showId class="java.lang.String">CUR_deb_money</showId>
            <showName class="java.lang.String">借方本期发生</showName>
            <showVal class="java.lang.String">借方本期发生</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">true</selected>
            <showId class="java.lang.String">CUR_cre_money</showId>
            <showName class="java.lang.String">贷方本期发生</showName>
            <showVal class="java.lang.String">贷方本期发生</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">true</selected>
            <showId class="java.lang.String">debCreCUR_balance</showId>
            <showName class="java.lang.String">本期发生净额</showName>
            <showVal class="java.lang.String">本期发生净额</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">false</selected>
            <showId class="java.lang.String">balanceBAL_balance</showId>
            <showName class="java.lang.String">年初数</showName>
            <showVal class="java.lang.String">年初数</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">false</selected>
            <showId class="java.lang.String">balanceBEF_balance</showId>
            <showName class="java.lang.String">期初数</showName>
            <showVal class="java.lang.String">期初数</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">false</selected>
            <showId class="java.lang.String">SUM_deb_money</showId>
            <showName class="java.lang.String">借方累计发生</showName>
            <showVal class="java.lang.String">借方累计发生</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">false</selected>
            <showId class="java.lang.String">SUM_cre_money</showId>
            <showName class="java.lang.String">贷方累计发生</showName>
            <showVal class="java.lang.String">贷方累计发生</showVal>
        </item>
        <item class="com.milatec.gl.accbooknew.finastatic.dto.ShowField">
            <money null="true"/>
            <selected class="java.lang.Boolean">false</selected>
            <showId class="java.lang.String">balanceSUM_balance</showId>
            <showName class="java.lang.String">本期累计发生</showName>
            <showVal class="java.lang.String">本期累计发生</showVal>
        </item>
    </showMoneyList>
    <showNegativeRed class="java.lang.Boolean">true</showNegativeRed>
    <showRecordVoucher class="java.lang.Boolean">true</showRecordVoucher>
    <showSumRow class="java.lang.Boolean">false</showSumRow>
    <showZero class="java.lang.Boolean">false</showZero>
    <st_id null="true"/>
    <userIp null="true"/>
</com.milatec.gl.accbooknew.finastatic.dto.FinaStaticCondDTO>
'));

/*
 * Gives the client one static lookup point for business service beans. A single Spring BeanFactory
 * is loaded from gl-local.xml when the class is first initialised and is shared by every call; if
 * that load throws, class initialisation fails and every later use of the class fails too. Each
 * getter passes a fixed bean name to getServerBean and returns the bean as Object, so callers must
 * cast. Names are matched exactly, so a misspelt or wrongly cased name makes getBean throw rather
 * than return null.
 */
package com.milatec.gl.core.base.conf;

import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

/**
 * 工厂方法：取得远程Service
 */
public class BusinessFactory {
	private static BeanFactory factory = BeanFactoryUtil
			.getSpringBeanFactory("gl-local.xml");

	/**
	 * Every member is static; instances carry no state.
	 */
	public BusinessFactory() {
	}

	/**
	 * 账套业务接口
	 * 
	 * @return Object
	 */
	public static Object getIBookSetting() {
		// Uses gl.bookset.BookSettingService, a different name from getIBookset, getIBooksetManage
		// and the inner and outer bookset getters, which each name their own bean.
		return getServerBean("gl.bookset.BookSettingService");
	}

	public static Object getIManagePeriod() {
		return getServerBean("gl.manageperiod.ManagePeriodService");
	}

	public static Object getServerBean(String beanName) {
		// Whether repeated calls return one shared instance or new ones depends on the bean's
		// scope in the configuration.
		return factory.getBean(beanName);
	}

	public static Object getIIncomeBill() {
		return getServerBean("gl.incomebill.incomeBillService");
	}

	public static Object getIElement() {
		// getElementService below asks for gl.ElementService, a separate name that can map to a
		// separate bean.
		return getServerBean("gl.bookset.ElementService");
	}

	public static Object getIAccountantSubject() {
		return getServerBean("gl.bookset.AccountantSubjectService");
	}

	public static Object getIBookset() {
		return getServerBean("gl.bookset.BooksetService");
	}

	public static Object getIBooksetManage() {
		return getServerBean("gl.bookset.BooksetManageService");
	}

	public static Object getIAudit() {
		return getServerBean("gl.audit.auditService");
	}

	public static Object getIMonthReport() {
		return getServerBean("gl.monthReport.monthReportService");
	}

	public static Object getITransModuleService() {
		return getServerBean("gl.autobill.TransModuleService");
	}

	public static Object getIAutoTransService() {
		return getServerBean("gl.autobill.AutoTransService");
	}

	public static Object getILastYearBalanceReportService() {
		return getServerBean("gl.autobill.LastYearBalanceReportService");
	}

	public static Object getIAccountTotalService() {
		return getServerBean("gl.autobill.AccountTotalService");
	}

	public static Object getIAutoVoucherRulesManagerService() {
		return getServerBean("gl.autovou.AutoVoucherManagerService");
	}

	public static Object getICommonAutoVoucherRulesManagerService() {
		return getServerBean("gl.autovou.CommonAutoVoucherManagerService");
	}

	public static Object getCoaService() {
		return getServerBean("gl.CoaService");
	}

	public static Object getElementService() {
		return getServerBean("gl.ElementService");
	}

	public static Object getIGLAutoVoucherService() {
		return getServerBean("gl.voucherAuto.GLAutoVoucherService");
	}

	public static Object getIGLAutoVoucherServiceForDetail() {
		return getServerBean("gl.voucherAuto.GLAutoVoucherServiceForDetail");
	}

	public static Object getInnerIBooksetService() {
		return getServerBean("gl.bookset.GLInnerBooksetService");
	}

	public static Object getOuterIBooksetService() {
		return getServerBean("gl.bookset.GLOuterBooksetService");
	}

	/**
	 * 获取对外期间信息管理的远程接口
	 * 
	 * @return Object
	 */
	public static Object getGLIPeriodSerivce() {
		// Calling through the class name behaves the same as the unqualified calls in the other
		// getters.
		return BusinessFactory.getServerBean("gl.bookset.GLPeriodService");
	}

	public static Object getIVoucherPrintSetService() {
		return getServerBean("gl.voucher.voucherprint.voucherPrintSetService");
	}

	public static Object getIGLVoucherService() {
		return getServerBean("gl.voucher.GLVoucherService");
	}

	public static Object getIGLVoucherManageService() {
		return getServerBean("gl.voucher.GLVoucherManagerService");
	}

	public static Object getAccConditionService() {
		return getServerBean("gl.common.accConditionService");
	}

	public static Object getVoucherSummaryService() {
		// The lowercase name must match the configuration exactly and differs from
		// gl.core.summaryServiceImpl used by getSummaryService.
		return getServerBean("gl.voucher.summaryserviceimpl");
	}

	public static Object getSummaryService() {
		return getServerBean("gl.core.summaryServiceImpl");
	}

	public static Object getTreeBuildingService() {
		return getServerBean("gl.controls.treeBuildService");
	}

	public static Object getVoucherBalanceService() {
		return getServerBean("gl.accBook.voucherBalanceService");
	}

	public static Object getElesRelationService() {
		return getServerBean("gl.util.ElesRelationService");
	}

	public static Object getTreeDataBuildingService() {
		return getServerBean("gl.util.TreeDataBuildingService");
	}

	public static Object getShowByPriEleService() {
		// Not the same name as getShowPriEleService, which asks for gl.voucher.ShowPriEleService.
		return getServerBean("gl.voucher.ShowByPriEleService");
	}

	public static Object getBillTypeManagerService() {
		return getServerBean("gl.autovou.BillTypeManagerService");
	}

	public static Object getDataImportUtilService() {
		return getServerBean("gl.DataImport.DataImportUtilService");
	}

	public static Object getDataImportService() {
		return getServerBean("gl.DataImport.DataImportService");
	}

	public static Object getRelationService() {
		return getServerBean("gl.RelationService");
	}

	public static Object getRelationManageService() {
		return getServerBean("gl.RelationManageService");
	}

	public static Object getCodetransService() {
		return getServerBean("gl.codetrans.CodetransService");
	}

	public static Object getRightSetting() {
		return getServerBean("gl.DataRightSettingService");
	}

	public static Object getPayNoBudgetSetService() {
		// The bean name does not follow the method name, so trace configuration by this string.
		return getServerBean("gl.newConfigManageNoBudgetSetService");
	}

	public static Object getNoBudgetPayService() {
		return getServerBean("gl.noBudgetPayService");
	}

	public static Object getPayeeAccountService() {
		return getServerBean("gl.payeeAccountService");
	}
	
	public static Object getBatchConfigService() {
		// Looks up gl.newPayBatchNoBudgetSetService, again a name unrelated to the method name.
		return getServerBean("gl.newPayBatchNoBudgetSetService");
	}

	public static Object getVoucherModelService() {
		return getServerBean("gl.voucherModelService");
	}

	public static Object getShowPriEleService() {
		return getServerBean("gl.voucher.ShowPriEleService");
	}

	public static Object getITcPercent() {
		return getServerBean("gl.TcPercentService");
	}

	public static Object getTCVoucherService() {
		return getServerBean("gl.tcVoucherService");
	}

	public static Object getVoucherTypeService() {
		// The result comes back uncast; a caller wanting ITypeService must cast it and gets
		// ClassCastException if the configured bean does not implement that interface.
		return getServerBean("gl.voutype.typeServiceImpl");
	}
	
	public static Object getIncomeFunsService(){
		return getServerBean("gl.incomeFundsService");
	}
	
	
}

/*
 * Looks up ledger, tree-building and general-query services as beans in a Spring bean factory. The
 * factory is loaded once from gl-local.xml in the static initialiser, before any method can run.
 * Ledger services are found by name, so each ledger type needs a bean registered under the
 * prefixed name.
 */
package com.milatec.gl.other.jilinacc.util.factory;

import com.milatec.gl.accbook.ibs.IAccountBooks;
import com.milatec.gl.other.jilinacc.ibs.IGenearlQuery;
import com.milatec.gl.other.jilinacc.util.tree.ITreeBuilding;
import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

/**
 * 
 * Description: spring 相关的业务工厂类 <br>
 * 
 */
public class AccBookServiceFactory {
	/**
	 * 得到spring配置文件中的bean.
	 */
	private static BeanFactory factory = null;
	private final static String SERVICE_PREFIX = "gl.accBook.";
	static {
		factory = BeanFactoryUtil.getSpringBeanFactory("gl-local.xml");
	}

	/**
	 * 得到serverBean
	 * 
	 * @param sName
	 *            bean name
	 * @return object
	 */
	private static Object getServerBean(String sName) {
		// getBean throws when no bean has this name, and the casts in the public methods throw
		// ClassCastException if the bean is of another type.
		return factory.getBean(sName);
	}

	/**
	 * 按账簿类型取得对应的账簿服务，bean名为前缀加账簿类型
	 * 
	 * @param accType 账簿类型
	 * @return
	 */
	public static IAccountBooks getAccBookService(String accType) {
		// For example, accType totalJLAcc gives the bean name gl.accBook.totalJLAcc.
		String sName = new StringBuffer().append(SERVICE_PREFIX)
				.append(accType).toString();
		return (IAccountBooks) getServerBean(sName);
	}

	/**
	 * 得到树生成的Service
	 * 
	 * @return
	 */
	public static ITreeBuilding getTreeBuildingService() {
		return (ITreeBuilding) getServerBean("gl.controls.treeBuildJLService");
	}

	public static IGenearlQuery getGeneralQueryService() {
		
		return (IGenearlQuery) getServerBean("gl.generalQueryServiceJL");
	}
}

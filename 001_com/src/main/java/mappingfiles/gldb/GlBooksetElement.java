package mappingfiles.gldb;

/**
 * 核算要素表
 */
public class GlBooksetElement {

}

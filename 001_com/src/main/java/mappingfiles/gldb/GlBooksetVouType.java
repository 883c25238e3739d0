package mappingfiles.gldb;

/**
 * 凭证类别
 */
public class GlBooksetVouType {

}

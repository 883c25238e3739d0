package mappingfiles.gldb;

/**
 * 会计科目模型类
 */
public class GlAccountantSubjectModel {
}

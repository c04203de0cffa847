package obsano.mdaTransformation.utils;

/**
 * Implementations decide which values selectProperty and its helpers keep.
 */
public interface PropertySelector {
	/**
	 * Tests whether given bean has required condition or not.
	 * 
	 * 
	 * @param bean
	 * @return true iff bean satisfies required condition.
	 * 
	 */
	boolean isMatching(Object bean);
}

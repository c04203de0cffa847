/*
 * Base for conditions that work on one operand. The operand is either the bean passed in or a
 * value read through a single BeanProperty, which is configured as a nested property element or
 * through the propertyName and beanName attributes. isAllowed reads the operand and hands it,
 * together with the original bean, to the subclass check. execute lets the subclass create a
 * result and then stores it.
 */
package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.RuleUtils;

public abstract class ConditionWithOperandBase extends Condition {

  protected BeanProperty srcProperty;

  public ConditionWithOperandBase() {
  }

  /**
   * @param srcProperty Property
   */
  public void addSrcProperty(Property srcProperty) {
    // At most one operand may be configured. This also throws if an attribute setter below has
    // already created the property. The cast fails for any Property that is not a BeanProperty.
    if ( this.srcProperty != null )
      throw new IllegalArgumentException("Only one operand is allowed.");
    this.srcProperty = (BeanProperty)srcProperty;
  }

  public void setPropertyName(String propertyName) {
    // Both attribute setters share one BeanProperty, created by whichever of them runs first.
    if ( srcProperty == null )
      srcProperty = new BeanProperty();
    srcProperty.setProperty(propertyName);
  }

  public void setBeanName(String beanName) {
    if ( srcProperty == null )
      srcProperty = new BeanProperty();
    srcProperty.setBeanName(beanName);
  }

  public boolean isAllowed(Object bean, RuleContext request) throws
      TransformationException {
    Object beanToCheck = retrieveBeanOperand(bean, request);
    return isAllowed(beanToCheck, bean, request);
  }

  protected abstract boolean isAllowed(Object beanToCheck, Object bean,
                                    RuleContext request) throws TransformationException;

  public Object execute(Object bean, RuleContext request) throws
      TransformationException {
    Object result = executeCreate(bean, request);
    storeResult(bean, request, result);
    return result;
  }

  protected abstract Object executeCreate(Object bean, RuleContext request) throws
      TransformationException;

  protected void storeResult(Object bean, RuleContext request, Object result) throws TransformationException {
    if ( srcProperty != null ) {
      // With a property, the result is written through it, and the property's bean defaults to the
      // destination bean name. Without one, the result is put in the request under that same name.
      srcProperty.setDefaultBeanName(RuleUtils.DST_BEAN_NAME);
      srcProperty.setValue(bean, request, result);
    }
    else
      request.putAttribute(RuleUtils.DST_BEAN_NAME, result);
  }

  protected Object retrieveBeanOperand(Object bean, RuleContext request) throws TransformationException {
    Object beanToCheck;
    // With no property configured, the bean itself is the value checked.
    if ( srcProperty != null ) {
      beanToCheck = srcProperty.getValue(bean, request);
    }
    else
      beanToCheck = bean;
    return beanToCheck;
  }

}

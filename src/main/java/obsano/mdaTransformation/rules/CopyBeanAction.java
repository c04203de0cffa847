/*
 * Copies a value from a source bean to a destination. execute gets the source through getSrcBean,
 * passes it through transformBean and stores it with setResultBean. The source is the rule's
 * object or a named request attribute, optionally narrowed to one property read through the source
 * model. The result goes into a property of the destination bean or, with no destination property,
 * becomes the named request attribute itself.
 */
package obsano.mdaTransformation.rules;

import obsano.mdaTransformation.ActionBase;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;

public class CopyBeanAction extends ActionBase {
    protected String srcBeanName;
    /**
     * Only the four-argument constructor replaces this default.
     */
    protected String dstBeanName = RuleUtils.DST_BEAN_NAME;

    protected String srcProperty;
    protected String dstProperty;

    protected boolean ignoreGetterError = false;
    protected String defaultValue;

    public CopyBeanAction(String srcProperty, String dstProperty) {
        this.srcProperty = srcProperty;
        this.dstProperty = dstProperty;
    }

    public CopyBeanAction(String srcBean, String srcProperty, String dstBean, String dstProperty) {
        this.srcBeanName = srcBean;
        this.dstBeanName = dstBean;

        this.srcProperty = srcProperty;
        this.dstProperty = dstProperty;
    }

    public Object execute(Object bean, RuleContext request) throws TransformationException {
        Object srcBean;
        try {
            srcBean = getSrcBean(bean, request);
        }
        catch (TransformationException ex) {
            // When getter errors are ignored, a failure either ends the action with null and no
            // write, or falls back to defaultValue, which then goes through transform and store
            // like a value that was read.
            if (!ignoreGetterError) {
                throw ex;
            }
            if (defaultValue == null) {
                return null;
            }
            srcBean = defaultValue;
        }
        Object result = transformBean(srcBean, request);
        setResultBean(result, request);

        return result;
    }

    protected Object getSrcBean(Object bean, RuleContext request) throws TransformationException {
        Object srcBean = bean;

        if (srcBeanName != null) {
            srcBean = request.getAttribute(srcBeanName);
        }
        // This also fires when the rule's own object is null and no name is set, in which case the
        // message shows the name as null.
        if (srcBean == null) {
            throw new TransformationException("No src bean found under name '" +srcBeanName +"'.");
        }

        if (srcProperty != null) {
            try {
                srcBean = request.engineContext.getSrc().getProperty(srcBean, srcProperty);
            }
            catch (Exception ex) {
                throw new TransformationException("Can't get property '" +srcProperty +"'.", ex);
            }
        }
        return srcBean;
    }

    protected Object transformBean(Object bean, RuleContext request) throws TransformationException {
        return bean;
    }

    protected void setResultBean(Object result, RuleContext request) throws TransformationException {
        if (dstProperty != null) {
            Object dstBean = request.getAttribute(dstBeanName);
            if (dstBean == null) {
                throw new TransformationException("No dst bean found under name '" +dstBeanName +"'.");
            }

            try {
                request.engineContext.getDst().setProperty(dstBean, dstProperty, result);
            }
            catch (Exception ex) {
                throw new TransformationException("Can't set property '" +dstBean +"'.'" +dstProperty +"'='" +result +"'.", ex);
            }
        }
        else {
            // The result replaces any bean stored under dstBeanName, so later actions in the same
            // request read it by that name.
            request.putAttribute(dstBeanName, result);
        }
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isIgnoreGetterError() {
        return ignoreGetterError;
    }

    public void setIgnoreGetterError(boolean ignoreGetterError) {
        this.ignoreGetterError = ignoreGetterError;
    }
}

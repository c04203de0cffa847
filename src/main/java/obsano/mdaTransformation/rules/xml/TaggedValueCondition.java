/*
 * Holds a tagged-value condition: a tag name with accessors, plus a value and a stereotype
 * condition with no accessors.
 */
package obsano.mdaTransformation.rules.xml;

public class TaggedValueCondition {


  //**********************************************************************
  // Attributes
  //**********************************************************************
  
    protected String name;
    protected Object value;
    /**
     * Public, so it is read and written directly rather than through a getter or setter.
     */
    public StereotypeCondition stereotype;
    
    
  //**********************************************************************
  // Getters/Setters
  //**********************************************************************

    public String getName() { return name; }
    public void setName(String aName) { name = aName; }

}

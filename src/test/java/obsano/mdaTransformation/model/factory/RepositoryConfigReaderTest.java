/*
 * Feeds an inline metamodel repository configuration to MetaModelHelperRepository.readConfigFile
 * and to a standalone RepositoryConfigReader. The configuration holds one metaModel element with
 * classname, publicId, adaptor and extent attributes plus a setProperty child. The test then
 * checks the fields of the created helper and the NotFoundException raised for an unregistered
 * uri.
 */
package obsano.mdaTransformation.model.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import obsano.mdaTransformation.NotFoundException;

import org.junit.Test;

public class RepositoryConfigReaderTest {

  @Test
  public void createsTheConfiguredHelpersWithTheirProperties() throws Exception {
    String config = "<?xml version='1.0'?>\n"
      + "<!DOCTYPE metaModelRepositoryConfig PUBLIC '-//MDATransf Meta Model config 1.0//EN' 'metamodelConfig_1_0.dtd'>\n"
      + "<metaModelRepositoryConfig>"
      + "<metaModel classname='obsano.mdaTransformation.model.factory.NsUmlMetaModelHelper' publicId='urn:mm'"
      + " engineAdaptor='obsano.mdaTransformation.model.jmi.JmiUML13ModelContext' outermostExtentImpl='some.Extent'>"
      + "<setProperty name='mmFilename' value='mm.xmi'/>"
      + "</metaModel></metaModelRepositoryConfig>";
    MetaModelHelperRepository repository = new MetaModelHelperRepository();
    repository.readConfigFile(new ByteArrayInputStream(config.getBytes("UTF-8")));
    RepositoryConfigReader reader = new RepositoryConfigReader();
    MetaModelHelperRepository first = new MetaModelHelperRepository();
    MetaModelHelperRepository second = new MetaModelHelperRepository();
    // The same reader fills two repositories in turn. The second configuration has its uri
    // replaced, so that helper is registered under "urn:mm2" in its own repository.
    reader.readConfigFile(first, new ByteArrayInputStream(config.getBytes("UTF-8")));
    reader.readConfigFile(second, new ByteArrayInputStream(config.replaceAll("urn:mm", "urn:mm2").getBytes("UTF-8")));
    assertEquals("urn:mm2", second.getHelper("urn:mm2").getMmURI());

    NsUmlMetaModelHelper helper = (NsUmlMetaModelHelper) repository.getHelper("urn:mm");
    assertEquals("urn:mm", helper.getMmURI());
    assertEquals("obsano.mdaTransformation.model.jmi.JmiUML13ModelContext", helper.getMmAdaptorClassname());
    assertEquals("some.Extent", helper.getMmOutermostExtentClassname());
    // The setProperty element named mmFilename ends up in the helper's mmFilename value.
    assertEquals("mm.xmi", helper.getMmFilename());
    try {
      repository.getHelper("urn:other");
      fail("an unknown metamodel uri has no helper");
    } catch (NotFoundException ex) {
      // The message is compared exactly, quotes around the uri included.
      assertEquals("No registered metamodel helper found for 'urn:other'.", ex.getMessage());
    }
  }
}

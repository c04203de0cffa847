package obsano.mdaTransformation.rules.xml;

/*synthetic*/

package alnodor;

/** Visits the registered elements of the game record; see {@link ResultCallback}. */
abstract class Visitor2 {
   static boolean flag;

   abstract void visit(CardRuleRegistrar element);

   abstract void visit(VisitableNode element);

   abstract void visit(StyleRegistrar element);

   abstract void visitFileAction(FileAction element);

   abstract void visitReader(ElementReader reader);
}

/*
 * A Condition that matches in every case and holds the application it was created for.
 */
package alnodor;

class AlwaysAllowedCondition implements Condition {
        final GameApplication app;

        AlwaysAllowedCondition(GameApplication application) {
            app = application;
        }

        @Override
        public boolean matches() {
            return true;
        }
    }

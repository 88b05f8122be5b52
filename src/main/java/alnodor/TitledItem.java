/*
 * Item that reads its label from an ObservedSetting each time it is asked and always reports
 * itself optional.
 */
package alnodor;

class TitledItem extends Action2
{
    private final ObservedSetting source;

    public TitledItem(final ObservedSetting observedSetting)
    {
        super(null);
        this.source = observedSetting;
    }

    @Override
    public String getLabel()
    {
        return source.resolveValue();
    }

    @Override
    public boolean isOptional()
    {
        return true;
    }
}

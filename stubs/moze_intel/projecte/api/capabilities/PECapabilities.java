// Stand-in for ProjectE's PECapabilities: every player's knowledge, holding 0 EMC to begin with.
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;

import net.neoforged.neoforge.capabilities.EntityCapability;

public class PECapabilities {
    /**
     * EMC stays in memory here; ProjectE saves it with players.
     */
    public static final EntityCapability<IKnowledgeProvider, Void> KNOWLEDGE_CAPABILITY =
            new EntityCapability<>(entity -> new IKnowledgeProvider() {
                private BigInteger emc = BigInteger.ZERO;

                public BigInteger getEmc() {
                    return emc;
                }

                public void setEmc(BigInteger emc) {
                    this.emc = emc;
                }
            });
}

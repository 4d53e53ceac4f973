// Stand-in for ProjectE's IKnowledgeProvider: a player's EMC balance.
package moze_intel.projecte.api.capabilities;

import java.math.BigInteger;

public interface IKnowledgeProvider {
    BigInteger getEmc();

    void setEmc(BigInteger emc);
}

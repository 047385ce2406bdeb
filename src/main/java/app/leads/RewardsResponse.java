package app.leads;

/**
 * The collect_sk reply as Gson reads it; LeaderBoardRewardsListener reads its "ba" rows itself.
 */
public class RewardsResponse {
}

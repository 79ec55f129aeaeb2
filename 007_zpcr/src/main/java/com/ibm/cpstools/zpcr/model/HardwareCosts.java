package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;

import java.util.ArrayList;

/**
 * @ingroup Model
 *
 */
public class HardwareCosts
{
	private Processors processors = null;

	private LPARConfig lpConfig = null;
	private LPFactorDetail lpFactorDetail = null;
	private LPARHostDetail lpHost = null;

	private BookContention bContention = null;
	private ArrayList<LPARDetail> lpars = null;

	/**
	 * Both adjustments stay 0 until calculateImpactAdjustment or its fallback has run.
	 */
	private float iflImpactAdjustmentToGP = 0.0f;
	private float gpImpactAdjustmentToIFL = 0.0f;

	private float multiBookMemoryBusFixedCost = 0.0f;
	private float multiBookMemoryBusVariableCost = 0.0f;

	// The Multi-book fixed costs will be same for all LPARs
	private float multiBookFixedCost = 0.0f;

	// The incremental costs will be different for every
	// Logical Processor model
	private float gpRCPsUsed = 0.0f;
	private float zaapRCPsUsed = 0.0f;
	private float ziipRCPsUsed = 0.0f;
	private float iflRCPsUsed = 0.0f;
	private float icfRCPsUsed = 0;

	private float gpVariableCost = 0.0f;
	private float zaapVariableCost = 0.0f;
	private float ziipVariableCost = 0.0f;
	private float iflVariableCost = 0.0f;
	private float icfVariableCost = 0.0f;

	// Book Contention Costs
	private float minContentionBookCost = 0.0f;
	private float maxContentionBookCost = 0.0f;
	private float deltaContentionBookCost = 0.0f;

	// Book Contention Memory Bus Costs
	private float gpMemoryBusCost = 0.0f;
	private float gpiflMemoryBusCost = 0.0f;
	private float zaapMemoryBusCost = 0.0f;
	private float ziipMemoryBusCost = 0.0f;
	private float iflMemoryBusCost = 0.0f;
	private float iflGPMemoryBusCost = 0.0f;
	private float icfMemoryBusCost = 0.0f;

	private float multibookContentionCostAppliedToGP = 0.0f;
	private float multibookContentionCostAppliedToZAAPZIIP = 0.0f;
	private float multibookContentionCostAppliedToIFL = 0.0f;
	private float multibookContentionCostAppliedToICF = 0.0f;

	static final String copyright()
	{
		return "\n\n(C) Copyright Example Vendor Ltd. 2002, 2025.\n\n";
	}

	/**
	 * As with the call inside setLPFactorMetrics, this second impact adjustment call falls back
	 * to a capacity ratio of 1 if it throws.
	 */
	protected HardwareCosts(Study study, LPARConfig lpConfig)
	{
		this.lpConfig = lpConfig;
		this.lpHost = lpConfig.lpHost();
		this.processors = study.getProcessors();

		this.bContention = this.lpConfig.getBookContention();
		this.lpars = this.lpConfig.getPartitions();

		setLPFactorMetrics();

		try
		{
			calculateImpactAdjustment();
		}
		catch (Exception ex)
		{
			calculateIFLICFOnlyImpactAdjustment();
		}
	}

	protected float gpVariableCost()
	{
		return gpVariableCost;
	}

	protected float zaapVariableCost()
	{
		return zaapVariableCost;
	}

	protected float ziipVariableCost()
	{
		return ziipVariableCost;
	}

	protected float iflVariableCost()
	{
		return iflVariableCost;
	}

	protected float icfVariableCost()
	{
		return icfVariableCost;
	}

	protected float multiBookFixedCost()
	{
		return multiBookFixedCost;
	}

	protected float multibookContentionCostAppliedToGP()
	{
		return multibookContentionCostAppliedToGP;
	}

	protected float multibookContentionCostAppliedToZAAPZIIP()
	{
		return multibookContentionCostAppliedToZAAPZIIP;
	}

	protected float multibookContentionCostAppliedToIFL()
	{
		return multibookContentionCostAppliedToIFL;
	}

	protected float multibookContentionCostAppliedToICF()
	{
		return multibookContentionCostAppliedToICF;
	}

	protected float deltaContentionBookCost()
	{
		return deltaContentionBookCost;
	}

	/**
	 * Must run before deriveContentionBookCosts, which reads the RCP counts set here. Each
	 * variable cost is the multi-book variable cost times the RCPs used, e.g. 0.02 x 4 RCPs =
	 * 0.08.
	 */
	protected void deriveIncrementalRCPCosts()
	{
		gpRCPsUsed = lpConfig.getGeneralPurposeCPsUsedWODedUnused();
		gpVariableCost = (multiBookMemoryBusVariableCost * gpRCPsUsed);

		zaapRCPsUsed = lpConfig.getZAAPCPsUsedWODedUnused();
		zaapVariableCost = (multiBookMemoryBusVariableCost * zaapRCPsUsed);

		ziipRCPsUsed = lpConfig.getZIIPCPsUsedWODedUnused();
		ziipVariableCost = (multiBookMemoryBusVariableCost * ziipRCPsUsed);

		iflRCPsUsed = lpConfig.getIFLCPsUsedWODedUnused();
		iflVariableCost = (multiBookMemoryBusVariableCost * iflRCPsUsed);

		icfRCPsUsed = lpConfig.getICFCPsUsedWODedUnused();
		icfVariableCost = (multiBookMemoryBusVariableCost * icfRCPsUsed);
	}

	/**
	 * deriveMemoryBusCost must run first because the contention costs below are built from the
	 * memory bus costs it sets.
	 */
	protected void deriveContentionBookCosts()
	{
		deriveMemoryBusCost();

		// If number of books is one, then multibookFixedCost should be zero
		// The Multi-book fixed cost is applied only if there are GPs together
		// with either IFLs or ICFs.
		multiBookFixedCost =  (lpHost.booksInstalled() <= 1) ?
				0.0f : 
					((lpHost.booksInstalled() > 1) && 
							((gpRCPsUsed >= 1.0f && iflRCPsUsed >= 1.0f) || (gpRCPsUsed >= 1.0f && icfRCPsUsed >= 1.0f))) ?
					multiBookMemoryBusFixedCost : 0.0f;

					// Each processor pool carries the memory bus cost of the other pool. GP takes
					// the IFL cost scaled by iflImpactAdjustmentToGP plus the ICF cost, while zAAP
					// and zIIP take the unscaled IFL and ICF costs.
					multibookContentionCostAppliedToGP = (iflGPMemoryBusCost + icfMemoryBusCost);
					multibookContentionCostAppliedToZAAPZIIP = (iflMemoryBusCost + icfMemoryBusCost);

					// IFL takes the GP cost scaled by gpImpactAdjustmentToIFL plus the zAAP and
					// zIIP costs, while ICF takes the unscaled GP cost.
					multibookContentionCostAppliedToIFL = (gpiflMemoryBusCost + zaapMemoryBusCost + ziipMemoryBusCost);
					multibookContentionCostAppliedToICF = (gpMemoryBusCost + zaapMemoryBusCost + ziipMemoryBusCost);

	}

	/**
	 * Sums the contention book costs of the included partitions per partition type
	 * and derives the memory bus cost of each processor type. The GP and IFL costs
	 * are additionally scaled by the capacity based impact adjustments.
	 */
	private void deriveMemoryBusCost()
	{
		float gpCosts = 0.0f;
		float zaapCosts = 0.0f;
		float ziipCosts = 0.0f;
		float iflCosts = 0.0f;
		float icfCosts = 0.0f;

		// Partitions excluded from the study add nothing, and neither does any partition type
		// outside 0 to 4.
		for (LPARDetail lpDetail : lpars)
		{
			if (!lpDetail.includeInStudy())
				continue;

			switch (lpDetail.getPartitionType())
			{
				case PCRDefaults.GENERAL_PURPOSE: // GP
				{
					gpCosts = gpCosts + lpDetail.hardwareContentionBookCost();
					break;
				}

				case PCRDefaults.IFL: // IFL
				{
					iflCosts = iflCosts + lpDetail.hardwareContentionBookCost();
					break;
				}

				case PCRDefaults.ICF: // ICF
				{
					icfCosts = icfCosts + lpDetail.hardwareContentionBookCost();
					break;
				}

				case PCRDefaults.ZAAP: // zAAP
				{
					zaapCosts = zaapCosts + lpDetail.hardwareContentionBookCost();
					break;
				}

				case PCRDefaults.ZIIP: // zIIP
				{
					ziipCosts = ziipCosts + lpDetail.hardwareContentionBookCost();
					break;
				}
			}
		}

		// Each memory bus cost is (minimum cost + summed partition costs) x RCPs used x both
		// contention percentages, e.g. (0.01 + 0.02) x 4 x 0.5 x 0.5 = 0.03. A type with zero RCPs
		// used always costs zero.
		gpMemoryBusCost = (minContentionBookCost + gpCosts) * gpRCPsUsed *
				(bContention.percentOfIFLICFRCPsUsedInContentionBook() * 
						bContention.percentOfGPZAAPZIIPRCPsUsedInContentionBook());

		gpiflMemoryBusCost  = gpMemoryBusCost * gpImpactAdjustmentToIFL;

		zaapMemoryBusCost = (minContentionBookCost + zaapCosts) * zaapRCPsUsed * bContention.percentOfIFLICFRCPsUsedInContentionBook() * bContention.percentOfGPZAAPZIIPRCPsUsedInContentionBook();
		ziipMemoryBusCost = (minContentionBookCost + ziipCosts) * ziipRCPsUsed * bContention.percentOfIFLICFRCPsUsedInContentionBook() * bContention.percentOfGPZAAPZIIPRCPsUsedInContentionBook();

		iflMemoryBusCost = (minContentionBookCost + iflCosts) * iflRCPsUsed * bContention.percentOfIFLICFRCPsUsedInContentionBook() * bContention.percentOfGPZAAPZIIPRCPsUsedInContentionBook();
		iflGPMemoryBusCost = iflMemoryBusCost * iflImpactAdjustmentToGP;

		icfMemoryBusCost = (minContentionBookCost + icfCosts) * icfRCPsUsed * bContention.percentOfIFLICFRCPsUsedInContentionBook() * bContention.percentOfGPZAAPZIIPRCPsUsedInContentionBook();
	}

	/**
	 * Reads the multi-book and contention book costs from the host's LPAR factor
	 * detail and recalculates the impact adjustments.
	 */
	public void setLPFactorMetrics()
	{
		lpFactorDetail = lpHost.lparFactorDetail();

		multiBookMemoryBusFixedCost = lpFactorDetail.getMultiBookMemoryFixedCost();
		multiBookMemoryBusVariableCost = lpFactorDetail.getMultiBookMemoryBusVariableCost();

		// The minimum and maximum costs are stored net of the multi-book variable cost, which is
		// charged per RCP in deriveIncrementalRCPCosts, e.g. 0.05 - 0.02 = 0.03.
		minContentionBookCost = ((lpHost.isSingleChipBook()) ? lpFactorDetail.getInContentionSingleChipBookMinCost() : lpFactorDetail.getInContentionBookMinCost()) - multiBookMemoryBusVariableCost;
		maxContentionBookCost = ((lpHost.isSingleChipBook()) ? lpFactorDetail.getInContentionSingleChipBookMaxCost() : lpFactorDetail.getInContentionBookMaxCost()) - multiBookMemoryBusVariableCost;
		deltaContentionBookCost = maxContentionBookCost - minContentionBookCost;

		// If the impact adjustment throws for any reason, the fallback uses a capacity ratio of 1,
		// which sets both adjustments to 1.0.
		try 
		{
			calculateImpactAdjustment();
		}
		catch (Exception ex) 
		{
			calculateIFLICFOnlyImpactAdjustment();
		}
	}

	/**
	 * Refreshes the fields derived from the given configuration.
	 */
	protected void reinitialize(LPARConfig lpConfig)
	{
		this.lpConfig = lpConfig;
		this.lpHost = lpConfig.lpHost();
		this.bContention = lpConfig.getBookContention();
		this.lpars = lpConfig.getPartitions();
		setLPFactorMetrics();
	}

	/*
	 *  Calculates the impact adjustment from the native capacity of the
	 *  GP and IFL processor models of the host:

		step1  : fetch gpProcessorModel and iflProcessorModel

		step2  : processorsNativeCapacityRatio
			       = iflProcessor.getLPARPrimitiveITRR()/gpProcessor.getLPARPrimitiveITRR()

        step3  : iflImpactAdjustmentToGP = min(3, (processorsNativeCapacityRatio)^(1/2))
               : gpImpactAdjustmentToIFL = max(1/3, (1 / processorsNativeCapacityRatio)^(1/2))

		 */
		private void calculateImpactAdjustment()
		{
			int powerSavingMode = lpHost.powerSavingMode();
			boolean powerSavingsView = lpHost.powerSavingsView();

			// The second element of the array returned by findLPCPU is the name looked up as the
			// processor model.
			String gpProcessorModel = LPCPU.findLPCPU(lpHost.generalPurposeProcessorModel())[1];
			String iflProcessorModel = LPCPU.findLPCPU(lpHost.iflProcessorModel())[1];

			ProcessorDetail gpProcessor = processors.findProcessor(gpProcessorModel);
			ProcessorDetail iflProcessor = processors.findProcessor(iflProcessorModel);

			// The sign of the capacity is dropped. A zero GP capacity gives an infinite ratio,
			// which clamps the adjustments to 3 and one third.
			float gpCapacity = Math.abs(gpProcessor.getLPARPrimitiveITRR("Average", 0, powerSavingMode, powerSavingsView));
			float iflCapacity = Math.abs(iflProcessor.getLPARPrimitiveITRR("Average", 0, powerSavingMode, powerSavingsView));

			float capacityRatio = iflCapacity / gpCapacity;

			// Example: a ratio of 4 gives 2 here and max(1/3, 0.5) = 0.5 below. A ratio of 16
			// gives min(3, 4) = 3 and the floor of one third.
			iflImpactAdjustmentToGP = (float)Math.min(3.0d, Math.pow((double)capacityRatio, 0.5d));
			// This constant is the float value of one third widened to double.
			gpImpactAdjustmentToIFL = (float)Math.max(0.3333333432674408d, Math.pow((1.0f/(double)capacityRatio), 0.5d));
		}

	// Fallback when the impact adjustment cannot be calculated: uses a capacity ratio of 1

	private void calculateIFLICFOnlyImpactAdjustment()
	{
		// A ratio of 1 makes both adjustments 1.0, so costs from the other pool are applied
		// unscaled.
		float capacityRatio = 1.0f;

		iflImpactAdjustmentToGP = (float)Math.min(3.0d, Math.pow((double)capacityRatio, 0.5d));
		gpImpactAdjustmentToIFL = (float)Math.max(0.3333333432674408d, Math.pow((1.0f/(double)capacityRatio), 0.5d));
	}

}
